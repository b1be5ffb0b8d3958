/*
 * Builds the TextFlow XML for a voice message: one p containing a single mp3 element with duration
 * and source, the form ChatMessageConverter.parseMessageXml treats as a recording. buildAndCache
 * may also store the source URL under md5(recordId + recordId). That is the key
 * CachedFileDownloader.download reads when given recordId as its filename.
 */
package unnamed;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class Mp3XmlBuilder {

    public static String buildAndCache(long duration, String source, String recordId) {
        //缓存record文件url和文件id
        if (!PreferenceStore.getValue(recordId).equals(""))
            PreferenceStore.putValue(LowerCaseMd5.md5(recordId + recordId), source);
        return buildMp3Xml(duration, source);
    }


    /**
     * Errors are only printed, and whatever was written so far is returned, possibly "".
     */
    private static String buildMp3Xml(long duration, String source) {

        StringWriter writer = new StringWriter();
        try {
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("utf-8", true);

            xmlSerializer.startTag(null, "TextFlow");
            xmlSerializer.attribute("", " whiteSpaceCollapse", "preserve");
            xmlSerializer.attribute("", " version", "3.0.0");
            xmlSerializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");

            xmlSerializer.startTag(null, "p");

            xmlSerializer.startTag(null, "mp3");
            xmlSerializer.attribute("", "duration", String.valueOf(duration));
            xmlSerializer.attribute("", "source", source);
            xmlSerializer.endTag(null, "mp3");

            xmlSerializer.endTag(null, "p");
            xmlSerializer.endTag(null, "TextFlow");

            xmlSerializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}
