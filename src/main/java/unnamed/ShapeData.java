/*
 * Mutable holder for one whiteboard shape: type code, style, bounds, endpoint percents, circle
 * geometry, text lines and image data. ModelConverter fills it in. The renderers read it, and the
 * line and rectangle renderers rewrite its point list while drawing. The point and text lists are
 * handed out live, so a change made through a getter or add method is seen by every holder of the
 * shape.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal representation of a single drawn shape on the whiteboard.
 * Holds type, style, geometry, text, and image data used by the renderer.
 */
public class ShapeData {
    /**
     * Stroke points or endpoints; getPoints returns this same list, which renderers clear and
     * refill in place.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * Parallel to textColors and textSizes: the i-th entry of each describes the same text line.
     */
    public List<String> texts = new ArrayList<>();
    public List<String> textColors = new ArrayList<>();
    public List<String> textSizes = new ArrayList<>();
    /**
     * The base and head fields hold endpoint percents that are combined with the bounds to place
     * arrow and line ends.
     */
    private float baseX;
    private float baseY;
    private float centerX;
    private float centerY;
    /**
     * ARGB colour; wherever ModelConverter sets it, the alpha byte is forced to 0xFF.
     */
    private int color;
    private String imageUrl;
    private String pageId;
    private String sharpId;
    /**
     * Horizontal radius only; the circle conversion sets it to half the width.
     */
    private float radiusX;
    private float x;
    private float y;
    private float width;
    private float height;
    private float headX;
    private float headY;
    /**
     * Type code that ShapeDrawer switches on: 1 marker, 2 rectangle, 3 circle, 4 arrow, 5 line, 6
     * text, 7 image. It is 0 until set, and no case draws 0.
     */
    private int type;
    private float strokeWidth;
    /**
     * Boxed and null until setPolyline is called. Renderers test it directly in an if, and
     * unboxing null there throws NullPointerException, so it must be set before drawing.
     */
    private Boolean polyline;
    /**
     * Null until an asynchronous image load delivers the bitmap.
     */
    private Bitmap bitmap;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public float getHeadY() {
        return headY;
    }

    public void setHeadY(float headY) {
        this.headY = headY;
    }

    public float getHeadX() {
        return headX;
    }

    public void setHeadX(float headX) {
        this.headX = headX;
    }

    public float getBaseY() {
        return baseY;
    }

    public void setBaseY(float baseY) {
        this.baseY = baseY;
    }

    public float getBaseX() {
        return baseX;
    }

    public void setBaseX(float baseX) {
        this.baseX = baseX;
    }

    public Boolean isPolyline() {
        return this.polyline;
    }

    public void setPolyline(Boolean polyline) {
        this.polyline = polyline;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getSharpId() {
        return this.sharpId;
    }

    public void setSharpId(String sharpId) {
        this.sharpId = sharpId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Appends to the live list, so points keep insertion order, which is the order renderers join
     * them.
     */
    public void addPoint(Point point) {
        this.points.add(point);
    }

    public List<Point> getPoints() {
        return this.points;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRadiusX() {
        return this.radiusX;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public List<String> getTexts() {
        return this.texts;
    }

    public void addText(String text) {
        this.texts.add(text);
    }

    public List<String> getTextColors() {
        return this.textColors;
    }

    public void addTextColor(String color) {
        this.textColors.add(color);
    }

    public List<String> getTextSizes() {
        return this.textSizes;
    }

    public void addTextSize(String size) {
        this.textSizes.add(size);
    }

    /**
     * Simple 2D point with float coordinates.
     */
    public static class Point {
        /**
         * Public and mutable, so anyone holding a Point can change it in place.
         */
        public float x;
        public float y;

        /**
         * Leaves both coordinates at 0.
         */
        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
