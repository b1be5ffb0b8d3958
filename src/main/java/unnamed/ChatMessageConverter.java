/*
 * Converts between chat message models and a TextFlow XML message format. toChatMessage copies
 * header fields into a ChatMessageModle and, for text payloads, calls parseMessageXml. That parse
 * turns the XML into paragraphs of text and emoji tokens and records any mp3 element in the
 * singleton's fields. toChatMessage reads those fields straight after the parse to pick text (0)
 * or voice (1). buildXmlFromText goes the other way, using EmojiTextParser.splitEmojiTokens and
 * serializing p, span and img elements. Because the recording fields are shared, a parse and the
 * read that follows it must not interleave with another parse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ChatMessageConverter {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ChatMessageConverter instance = new ChatMessageConverter();
    private ChatMessageConverter() {
    }
    public static ChatMessageConverter getInstance() {
        return instance;
    }

    /**
     * Set by parseMessageXml and reset at the start of each parse, so these fields describe only
     * the most recent message parsed.
     */
    private boolean hasRecording = false;
    private String recordUrl;
    private String recordDuration;

    /**
     * Returns null for null input. It also returns null when a message with an empty msg lacks
     * usable record data.
     */
    public ChatMessageModle toChatMessage(ChatWebModle messageData) {

        ChatMessageModle chatMessageModle = null;
        if (messageData != null) {
            chatMessageModle = new ChatMessageModle();
            chatMessageModle.setName(messageData.getName());
            chatMessageModle.setAccountType(messageData.getAccountType());
            chatMessageModle.setMsgSource(messageData.getMsgSource());
            chatMessageModle.setTime(messageData.getTime());
            chatMessageModle.setType(messageData.getType());
            if (!TextUtils.isEmpty(messageData.getMsg())) {
                chatMessageModle.setMsgList(parseMessageXml(messageData.getMsg()));

                // A message counts as voice only when its mp3 element supplied both source and
                // duration. Otherwise it stays type 0 even if hasRecording is set.
                if (hasRecording && recordUrl != null & recordDuration != null) {
                    chatMessageModle.setMsgType(1);
                    //将录音时长与录音地址一并带入，便于ui获取
                    chatMessageModle.setRecordDuration(recordDuration);
                    chatMessageModle.setRecordUrl(recordUrl);
                } else {
                    chatMessageModle.setMsgType(0);
                }
            } else {
                //消息数据为空，则为录音消息
                chatMessageModle.setMsgType(1);
                // A null getRecordData() throws here and is caught, so the caller gets null rather
                // than a half-filled voice model.
                try {
                    chatMessageModle.setRecordDuration(messageData.getRecordData().getDuration());
                    chatMessageModle.setRecordUrl(messageData.getRecordData().getUrl());
                    chatMessageModle.setRecordId(messageData.getRecordData().getId());
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return chatMessageModle;
    }

    /**
     * 根据文字信息拼装xml
     */
    public String buildXmlFromText(String text, Context context) {

        // Each input line becomes one p element, and each token becomes a span or an img. For
        // example, "hi[smile.png]" gives a span "hi" plus an img whose source is imageUrlBase +
        // "smile.png?v=1.0".
        List<List<String>> pList = EmojiTextParser.splitEmojiTokens(text);

        StringWriter x = new StringWriter();
        try {
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.setOutput(x);
            xmlSerializer.startDocument("utf-8", true);

            xmlSerializer.startTag(null, "TextFlow");
            xmlSerializer.attribute("", " whiteSpaceCollapse", "preserve");
            xmlSerializer.attribute("", " version", "3.0.0");
            xmlSerializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");

            for (int i = 0; i < pList.size(); i++) {

                xmlSerializer.startTag(null, "p");

                List<String> spanList = pList.get(i);
                for (int j = 0; j < spanList.size(); j++) {

                    String element = spanList.get(j);
                    if (element.startsWith("[") && element.endsWith(".png]")) {
                        //表情图片的处理
                        xmlSerializer.startTag(null, "img");
                        if (element.length() > 1) {
                            // Strips the surrounding brackets, for example "[smile.png]" to
                            // "smile.png".
                            element = element.substring(1, element.length() - 1);
                        }
                        xmlSerializer.attribute("", "source", ChatConstants.imageUrlBase + element + "?v=1.0");
                        xmlSerializer.endTag(null, "img");
                    } else {
                        xmlSerializer.startTag(null, "span");
                        xmlSerializer.text(spanList.get(j));
                        xmlSerializer.endTag(null, "span");
                    }
                }
                xmlSerializer.endTag(null, "p");
            }
            xmlSerializer.endTag(null, "TextFlow");
            xmlSerializer.endDocument();

        } catch (Exception e) {
            // Serialization errors are only printed, so the writer may hold partial or empty
            // output.
            e.printStackTrace();
        }

        String resultString = x.toString();
        // Empty output shows a toast saying the characters are illegal and asking the user to
        // re-enter. The empty string is still returned, so callers must check it.
        if (TextUtils.isEmpty(resultString)) {
            Toast toast = Toast.makeText(context, "非法字符，请重新输入", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast((Toast)toast);

        }
        return resultString;
    }

    /**
     * Returns one list per p element. Spans become their text, imgs become "[file name]" tokens,
     * and an mp3 element becomes an empty-string placeholder. A parse error stops the loop and
     * returns the paragraphs finished so far.
     */
    public List<List<String>> parseMessageXml(String messageXml) {

        List<List<String>> result = new ArrayList<List<String>>();
        ByteArrayInputStream in = new ByteArrayInputStream(messageXml.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        // Cleared here so a previous message's recording cannot carry over into this one.
        hasRecording = false;
        recordUrl = null;
        recordDuration = null;
        List<String> pTmp = null;
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("p".equals(parser.getName())) {
                            pTmp = new ArrayList<String>();
                        }
                        // Tags outside a p element are ignored because pTmp is null there.
                        if (pTmp != null) {
                            if ("span".equals(parser.getName())) {
                                // nextText leaves the parser on the span's end tag, so the loop's
                                // next() continues after the span.
                                String spanStr = parser.nextText();
                                pTmp.add(spanStr);
                            }
                            if ("img".equals(parser.getName())) {
                                String source = parser.getAttributeValue(null, "source");
                                //解析出本地表情文件名并拼装格式
                                int start = source.lastIndexOf("/");
                                int end = source.length();
                                if (source.contains("?")) {
                                    end = source.indexOf("?");
                                }
                                String imgStr = "[" + source.substring(start + 1, end) + "]";
                                pTmp.add(imgStr);
                            }
                            if ("mp3".equals(parser.getName())) {
                                //语音消息
                                hasRecording = true;
                                recordUrl = parser.getAttributeValue(null, "source");
                                recordDuration = parser.getAttributeValue(null, "duration");
                                // The placeholder keeps the voice paragraph non-empty.
                                pTmp.add("");
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("p".equals(parser.getName())) {
                            // A closing p adds the collected tokens to the result and resets pTmp
                            // for the next paragraph.
                            result.add(pTmp);
                            pTmp = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
