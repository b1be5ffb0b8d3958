/*
 * Builds whiteboard "shapeAdd" events as nested maps that a recording can replay. rect and line
 * only choose the shape factory and its definition data, then hand off to shape. shape wraps the
 * geometry, a fixed set of stroke properties and the definition in an event keyed by page and
 * shape id.
 */
package com.dramevel.koo_main.driver;

import java.util.HashMap;
import java.util.Map;

/** Whiteboard shape events as the teacher's whiteboard sends them. */
public class WhiteBoardShapes {
    public static Map<String, Object> rect(String pageId, String id, double x, double y, double w, double h) {
        // A rectangle carries an empty string where a line carries its definition map.
        return shape(pageId, id, "WBSimpleShapeFactory", x, y, w, h, "");
    }

    /**
     * The box spans from the first point to the second, and the definition's percents 0 and 1 put
     * the base at its start corner and the head at its end corner.
     */
    public static Map<String, Object> line(String pageId, String id, double x1, double y1, double x2, double y2) {
        Map<String, Object> definition = new HashMap<>();
        definition.put("basePercentX", 0);
        definition.put("basePercentY", 0);
        definition.put("headPercentX", 1);
        definition.put("headPercentY", 1);
        definition.put("arrowHead", false);
        // Width and height are signed deltas: (10, 100) to (300, 100) gives width 290 and height
        // 0.
        return shape(pageId, id, "WBLineShapeFactory", x1, y1, x2 - x1, y2 - y1, definition);
    }

    private static Map<String, Object> shape(String pageId, String id, String factory, double x, double y, double w, double h, Object definition) {
        Map<String, Object> sharp = new HashMap<>();
        sharp.put("factoryID", "com.adobe.coreUI.controls.whiteboardClasses.shapes::" + factory);
        sharp.put("x", x);
        sharp.put("y", y);
        sharp.put("width", w);
        sharp.put("height", h);
        sharp.put("shapeID", id);
        sharp.put("rotation", 0);
        Map<String, Object> property = new HashMap<>();
        property.put("lineColor", 16711680);
        property.put("lineThickness", 2);
        property.put("alpha", 1);
        sharp.put("propertyData", property);
        sharp.put("definitionData", definition);
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", "shapeAdd");
        // The id goes into the event as sharpID and into the shape as shapeID; the replay tests
        // look shapes up by that id.
        event.put("sharpID", id);
        event.put("PageID", pageId);
        event.put("sharp", sharp);
        return event;
    }
}
