package unnamed;

import com.example.whiteboard.module.PaintDataModle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads text-shape markup with XmlPullParser into a list of TextProperty entries, each holding a
 * text, a size and a color, and stores that list on the given model. If the whole content contains
 * "TEXTFORMAT", each FONT element becomes one entry with its own SIZE and COLOR. Otherwise, the
 * attributes of the latest FONT are remembered and applied to the text of each P element that
 * follows. Any parsing error prints the stack trace and returns null; on success the same model
 * passed in is returned.
 */
public class TextFormatParser {
    public static PaintDataModle parseTextContent(String textContent, PaintDataModle paintDataModle) {

        try {
            // Carry the last FONT size and color forward to later P elements; they stay empty
            // strings until a FONT is seen.
            String color = "";
            String size = "";
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(new StringReader(textContent));
            int event = pullParser.getEventType();
            List<PaintDataModle.TextProperty> textProperties = new ArrayList<PaintDataModle.TextProperty>();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The check is on the whole input string, not the current tag, so one
                        // occurrence switches the entire document to the per-FONT mode.
                        if (textContent.contains("TEXTFORMAT")) {
                            PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                            if ("FONT".equals(pullParser.getName())) {
                                int count = pullParser.getAttributeCount();
                                for (int index = 0; index < count; index++) {
                                    String name = pullParser.getAttributeName(index);
                                    if ("FACE".equals(name)) {
                                        // FACE is read but not stored.
                                        pullParser.getAttributeValue(index);
                                    } else if ("SIZE".equals(name)) {
                                        textProperty.setSIZE(pullParser.getAttributeValue(index));
                                    } else if ("COLOR".equals(name)) {
                                        textProperty.setCOLOR(pullParser.getAttributeValue(index));
                                    }
                                }
                                // nextText requires FONT to hold only text; a child element makes
                                // it throw, and the method then returns null.
                                textProperty.setTextStr(pullParser.nextText());
                                textProperties.add(textProperty);
                            }
                        } else {
                            if ("FONT".equals(pullParser.getName())) {
                                int count = pullParser.getAttributeCount();
                                for (int index = 0; index < count; index++) {
                                    String name = pullParser.getAttributeName(index);
                                    if ("FACE".equals(name)) {
                                    } else if ("SIZE".equals(name)) {
                                        size = pullParser.getAttributeValue(index);
                                    } else if ("COLOR".equals(name)) {
                                        color = pullParser.getAttributeValue(index);
                                    }
                                }
                            } else if ("P".equals(pullParser.getName())) {
                                PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                                // As with FONT above, P must contain plain text for nextText to
                                // succeed.
                                String textStr = pullParser.nextText();
                                textProperty.setCOLOR(color);
                                textProperty.setSIZE(size);
                                textProperty.setTextStr(textStr);
                                textProperties.add(textProperty);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // next moves past the element text that nextText has already consumed, as well as
                // ordinary events.
                event = pullParser.next();
                // The same list object is set on every pass, so the model ends with all entries.
                // If the input is empty and the first event is already END_DOCUMENT, this line
                // never runs.
                paintDataModle.setTextContent(textProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return paintDataModle;
    }
}
