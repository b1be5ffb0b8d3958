/*
 * Keeps per-class playback positions in an in-memory map and mirrors them into a fixed XML file on
 * external storage, together with the global play speed from BaseClassParams. readXmlFromFile
 * replaces the map from that file and restores the speed. storeProgress updates one entry and
 * rewrites the whole file through objectToXmlStr and saveXMLStr. getProgressByClassId only
 * consults the map, so it returns 0 until a read or a store has filled it. The file is a playback
 * root with type and speed attributes, holding class elements that each have classid and progress
 * children.
 */
package com.utils;

import android.util.Xml;

import com.renlania.BaseClass.BaseClassParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * @desc: 回放播放进度读取管理类
 * 
 */
public class PlayBackProgressManager {

    private static PlayBackProgressManager instance;

    /**
     * Null until storeProgress or a read that opens the file; if the file cannot be opened it
     * stays null, and a later storeProgress starts from an empty map, so the file is rewritten
     * with only the new entries.
     */
    private Map<String, Long> progressMap = null;

    // XML中需要用到的节点
    private final String ROOT_TAG = "playback";
    private final String CLASS_TAG = "class";
    private final String CLASSID_TAG = "classid";
    private final String PROGRESS_TAG = "progress";
    private final String SPEED_TAG = "speed";

    private PlayBackProgressManager() {
        super();
    }

    public synchronized static PlayBackProgressManager getInstance() {
        if (instance == null)
            instance = new PlayBackProgressManager();

        return instance;
    }

    /**
     * 保存播放课程的进度到xml中
     * 
     * @param classId
     *            课程id
     * @param progress
     *            播放进度
     */
    public void storeProgress(String classId, long progress) {
        try {
            if (progressMap == null) {
                progressMap = new HashMap<String, Long>();
            }

            // Every call rewrites the full file, not just this entry, and any exception during
            // saving is swallowed.
            progressMap.put(classId, progress);

            saveProgressToFile(progressMap);
        } catch (Exception e) {

        }
    }

    /**
     * 读取进度
     * 
     * @param classId
     * @return
     */
    public long getProgressByClassId(String classId) {
        // A class id that is not in the map, or no map yet, gives 0.
        long progress = 0;
        if (progressMap != null && progressMap.containsKey(classId)) {
            progress = progressMap.get(classId);
        }
        return progress;
    }

    /**
     * 保存进度的Map数据到本地文件中
     * 
     * @param progressMap
     */
    public void saveProgressToFile(Map<String, Long> progressMap) {
        String xmlStr = objectToXmlStr(progressMap);
        saveXMLStr(xmlStr);
    }

    /**
     * 进度的Map数据转换为xml格式数据
     * 
     * @param progressMap
     * @return
     */
    public String objectToXmlStr(Map<String, Long> progressMap) {
        String xmlStr = null;

        // A null or empty map yields null, which saveXMLStr treats as nothing to write, so the
        // file is left as it is.
        if (progressMap == null || progressMap.size() == 0) {
            return null;
        }
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", ROOT_TAG);
            serializer.attribute("", "type", "list");

            // Saved as a root attribute such as speed="1.5"; readXmlFromFile parses it back into
            // BaseClassParams.playSpeed.
            serializer.attribute("", SPEED_TAG, String.valueOf(BaseClassParams.playSpeed));

            // HashMap order is unspecified, so class elements can appear in any order; the reader
            // does not depend on it.
            for (Map.Entry<String, Long> entry : progressMap.entrySet()) {
                if (null != entry) {
                    String classId = entry.getKey();
                    Long time = entry.getValue();

                    serializer.startTag("", CLASS_TAG);

                    serializer.startTag("", CLASSID_TAG);
                    serializer.text(classId);
                    serializer.endTag("", CLASSID_TAG);

                    serializer.startTag("", PROGRESS_TAG);
                    serializer.text(time.toString());
                    serializer.endTag("", PROGRESS_TAG);

                    serializer.endTag("", CLASS_TAG);
                }
            }

            serializer.endTag("", ROOT_TAG);
            serializer.endDocument();

            xmlStr = writer.toString();
        } catch (Exception e) {
            return null;
        }
        return xmlStr;
    }

    /**
     * 保存xml格式的进度数据到本地文件中
     * 
     * @param xml
     * @return
     */
    public boolean saveXMLStr(String xml) {
        boolean flag = false;
        if ((xml == null) || (xml.trim() == "")) {
            return flag;
        }
        try {
            // OutputStreamWriter uses the platform default charset, which is UTF-8 on Android,
            // matching the declared encoding and the reader's UTF-8.
            OutputStream out = new FileOutputStream("/mnt/sdcard/gk_playback.xml");
            OutputStreamWriter outw = new OutputStreamWriter(out);
            try {
                outw.write(xml);
                outw.close();
                out.close();
                // true only after both streams close without error; a write failure closes the raw
                // stream and returns false.
                flag = true;
            } catch (IOException e) {
                try { out.close(); } catch (IOException e2) { }

                return flag;
            }
        } catch (FileNotFoundException e) {

            return flag;
        }
        return flag;

    }

    /**
     * 读取播放进度
     */
    public void readXmlFromFile() {

        // Cleared first so that a missing file leaves no stale entries: getFile throws, and the
        // catch leaves the map null.
        progressMap = null;
        FileInputStream fs = null;
        try {
            fs = getFile();
            if (fs != null) {
                XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                parser.setInput(fs, "UTF-8"); // 设置输入流 并指明编码方式

                int eventType = parser.getEventType();

                progressMap = new HashMap<String, Long>();
                String curTag = null;
                Long progress = 0l;
                String classId = null;

                while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        curTag = parser.getName();
                        // 根tag
                        if (parser.getName().equals(ROOT_TAG)) {
                            String speedStr = parser.getAttributeValue("", SPEED_TAG);

                            if (speedStr != null && speedStr.trim().equals("") == false) {
                                BaseClassParams.playSpeed = Float.parseFloat(speedStr);
                            }
                        } else {
                            // Relies on each classid coming before its progress, since a progress
                            // is stored under the most recently read classid. nextText consumes up
                            // to the matching end tag, so the loop resumes after it.
                            if (curTag.equals(CLASSID_TAG)) {
                                classId = parser.nextText();
                            } else if (curTag.equals(PROGRESS_TAG)) {
                                // A non-numeric value throws and ends the whole parse through the
                                // catch; entries already put stay in the map.
                                progress = Long.parseLong(parser.nextText());
                                progressMap.put(classId, progress);
                            }
                        }
                        break;
                    default:
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fs != null) {
                try { fs.close(); } catch (IOException e) { }
            }
        }
    }

    public FileInputStream getFile() throws Exception {
        FileInputStream fs = new FileInputStream("/mnt/sdcard/gk_playback.xml");
        return fs;
    }

    public void cleanCache() {
        // Only the file is removed; progressMap keeps its entries, and the next storeProgress
        // writes them back.
        ToolsUtils.deleteFile("/mnt/sdcard/gk_playback.xml");
    }

}
