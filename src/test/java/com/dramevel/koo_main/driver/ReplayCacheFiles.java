package com.dramevel.koo_main.driver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import replay.ReplayServer;

/**
 * The files the replay download leaves for one class under its root: <classId>_roominfo and one file per
 * page (serialized maps, text values, arrays as "__index__value__N" maps), and the slide images.
 * A 20 s class: whiteboard 0001 and slides 0002 (2 pages); slide 1 from 0 s with a rectangle at 4 s,
 * slide 2 from 9 s; the teacher's video v1 all along.
 */
public class ReplayCacheFiles {
    public static void write(File root, String classId) throws Exception {
        HashMap<String, Object> room = new HashMap<>();
        room.put("recordinfo", map("totalTime", "20"));
        room.put("roominfo", map("r1", map("title", "Offline lesson")));
        room.put("docsall", map(
                "d1", map("DocID", "0001", "DocName", "whiteboard", "DocType", "1", "PageCount", "1", "BKFile", ""),
                "d2", map("DocID", "0002", "DocName", "slides", "DocType", "2", "PageCount", "2",
                        "BKFile", "http://127.0.0.1/replay/0002/xxxx.png")));
        room.put("shapeIndex", map("pageId", array("00020001", "00020002")));
        HashMap<String, Object> stream = map("streamName", "v1.mp4", "streamStartTime", "0", "streamTotalTime", "20",
                "playBeginTime", "0", "playTotalTime", "20", "userType", "1", "userId", "1", "userName", "teacher");
        room.put("playBackInfo", array(
                map("time", "0", "data", array(map("type", "4", "operation", stream),
                        map("type", "1", "operation", map("pageId", "00020001")))),
                map("time", "9", "data", array(map("type", "1", "operation", map("pageId", "00020002"))))));
        write(new File(root, classId + "/" + classId + "_roominfo"), room);
        HashMap<String, Object> shape = map("eventType", "shapeAdd", "sharpID", "s1", "PageID", "00020001",
                "sharp", map("factoryID", "com.adobe.coreUI.controls.whiteboardClasses.shapes::WBSimpleShapeFactory",
                        "x", "10", "y", "10", "width", "50", "height", "40", "shapeID", "s1", "rotation", "0",
                        "propertyData", map("lineColor", "255", "lineThickness", "2", "alpha", "1"), "definitionData", ""));
        write(new File(root, classId + "/00020001"), map("00020001", array(
                map("time", "4", "data", array(map("type", "2", "operation", map("ShapeData", shape, "pageId", "00020001")))))));
        for (String page : new String[]{"0001", "0002"}) {
            File png = new File(root, classId + "/0002/" + page + ".png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            out.write(ReplayServer.png(350, 200));
            out.close();
        }
    }

    private static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static HashMap<String, Object> array(Object... items) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            map.put("__index__value__" + i, items[i]);
        }
        return map;
    }

    private static void write(File file, Object value) throws Exception {
        file.getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(value);
        out.close();
    }
}
