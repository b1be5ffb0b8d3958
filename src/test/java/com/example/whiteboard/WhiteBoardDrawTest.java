/*
 * Renders DrawImageView into a bitmap-backed canvas and reads Robolectric's legacy canvas shadow
 * to check which rectangles, lines, text and circles were drawn. Shape events are built as raw
 * nested maps in the shape that PaintDataParser takes, then handed to the view with setDrawData.
 * The view keeps shapes across calls until a shapeRemove event with the same sharpID arrives. The
 * laser pen state goes in separately through setLaserPenModleData. setUp fixes the image size and
 * the view size at 400x200, and the assertions expect shape coordinates to come out on the canvas
 * unchanged.
 */
package com.example.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.HashMap;
import java.util.Map;

import unnamed.PaintDataParser;
import unnamed.TextFormatParser;
import unnamed.ScreenMetrics;

/** The whiteboard page draws the shapes the classroom hands it, parsed as the whiteboard view parses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhiteBoardDrawTest {
    /**
     * Plain 24-bit RGB values with no alpha byte; shape() stores them in lineColor as doubles.
     */
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;
    private DrawImageView view;

    @Before
    public void setUp() {
        // The image size matches the 400x200 measure and layout below, so a shape at x 100 with
        // width 100 is expected at left 100 and right 200, with no scaling.
        ScreenMetrics.imageWidth = 400;
        ScreenMetrics.imageHeight = 200;
        view = new DrawImageView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
    }

    @Test
    public void drawsAddedShapesAndForgetsRemovedOnes() {
        view.setDrawData(new PaintDataParser().parse(shape("s1", "WBSimpleShapeFactory", 100, 50, 100, 60, RED)));
        view.setDrawData(new PaintDataParser().parse(line("s2", 20, 150, 380, 150, BLUE)));
        ShadowLegacyCanvas canvas = draw();
        // The expected rect is x, y, x + width, y + height: 100, 50, 200, 110.
        assertTrue(hasRect(canvas, 100, 50, 200, 110));
        // The line from (20,150) to (380,150) is drawn with a single drawLine, and the red
        // rectangle adds no line calls.
        assertEquals(1, canvas.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(0);
        assertEquals(20f, line.startX, 0.01);
        assertEquals(380f, line.stopX, 0.01);
        assertEquals(150f, line.stopY, 0.01);

        // A removal event carries only the event type, page and sharpID, with no sharp body.
        Map remove = new HashMap();
        remove.put("eventType", "shapeRemove");
        remove.put("PageID", "00010001");
        remove.put("sharpID", "s1");
        view.setDrawData(new PaintDataParser().parse(remove));
        canvas = draw();
        assertFalse(hasRect(canvas, 100, 50, 200, 110));
        // Only s1 is gone on the fresh canvas, and the s2 line is still drawn once.
        assertEquals(1, canvas.getLinePaintHistoryCount());
    }

    @Test
    public void drawsTextShapes() {
        Map event = shape("t1", "WBTextShapeFactory", 40, 60, 200, 30, RED);
        ((Map) ((Map) event.get("sharp")).get("propertyData")).put("htmlText",
                "<TEXTFORMAT><P><FONT FACE=\"Arial\" SIZE=\"20\" COLOR=\"#FF0000\">hello class</FONT></P></TEXTFORMAT>");
        // as the whiteboard view reads a text event: its shape, then the text markup
        PaintDataModle text = new PaintDataParser().parse(event);
        // Text needs a second step: the htmlText is parsed into the model the view draws from, and
        // that returned model replaces the parsed one.
        text = TextFormatParser.parseTextContent(text.getSharpBean().getTextShapePropertyDataData().getHtmlText(), text);
        view.setDrawData(text);
        ShadowLegacyCanvas canvas = draw();
        assertEquals(1, canvas.getTextHistoryCount());
        // Only the inner text is drawn, without the TEXTFORMAT, P or FONT markup.
        assertEquals("hello class", canvas.getDrawnTextEvent(0).text);
    }

    @Test
    public void laserPenShowsUntilCleared() {
        LaserPenModle pen = new LaserPenModle();
        pen.setType("0");
        pen.setX("300");
        pen.setY("40");
        // Type "0" with string coordinates shows the pen as one circle centred at (300,40),
        // unscaled.
        view.setLaserPenModleData(pen);
        ShadowLegacyCanvas canvas = draw();
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        assertEquals(300f, canvas.getDrawnCircle(0).centerX, 0.01);
        assertEquals(40f, canvas.getDrawnCircle(0).centerY, 0.01);
        pen = new LaserPenModle();
        pen.setType("1");
        // Type "1" with no coordinates clears the pen, so the next frame draws no circle.
        view.setLaserPenModleData(pen);
        assertEquals(0, draw().getCirclePaintHistoryCount());
    }

    /**
     * Each call draws into a new 400x200 canvas, so its shadow histories hold only this frame; the
     * cast assumes Robolectric's legacy graphics mode.
     */
    private ShadowLegacyCanvas draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    private static boolean hasRect(ShadowLegacyCanvas canvas, float l, float t, float r, float b) {
        for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent e = canvas.getDrawnRect(i);
            // Exact float comparison holds because every coordinate here is a whole number.
            if (e.left == l && e.top == t && e.right == r && e.bottom == b) {
                return true;
            }
        }
        return false;
    }

    /**
     * The event holds eventType shapeAdd, PageID, sharpID and the sharp map; sharp carries the
     * full factoryID, position and size as doubles, rotation, a propertyData map (colour,
     * thickness, alpha) and an empty definitionData.
     */
    static Map shape(String id, String factory, double x, double y, double w, double h, int color) {
        Map sharp = new HashMap();
        sharp.put("factoryID", "com.adobe.coreUI.controls.whiteboardClasses.shapes::" + factory);
        sharp.put("x", x);
        sharp.put("y", y);
        sharp.put("width", w);
        sharp.put("height", h);
        sharp.put("shapeID", id);
        sharp.put("rotation", 0);
        Map property = new HashMap();
        property.put("lineColor", (double) color);
        property.put("lineThickness", 3.0);
        property.put("alpha", 1);
        sharp.put("propertyData", property);
        sharp.put("definitionData", "");
        Map event = new HashMap();
        event.put("eventType", "shapeAdd");
        event.put("PageID", "00010001");
        event.put("sharpID", id);
        event.put("sharp", sharp);
        return event;
    }

    static Map line(String id, double x1, double y1, double x2, double y2, int color) {
        // The end points become an origin plus a signed size: (20,150) to (380,150) gives width
        // 360 and height 0.
        Map event = shape(id, "WBLineShapeFactory", x1, y1, x2 - x1, y2 - y1, color);
        Map definition = new HashMap();
        // Base percent 0 and head percent 1 place the line's ends at the box's origin and its far
        // corner.
        definition.put("basePercentX", 0.0);
        definition.put("basePercentY", 0.0);
        definition.put("headPercentX", 1.0);
        definition.put("headPercentY", 1.0);
        definition.put("arrowHead", false);
        ((Map) event.get("sharp")).put("definitionData", definition);
        return event;
    }
}
