/*
 * Turns whiteboard paint data models into ShapeData objects and appends them to a caller-supplied
 * list that the renderers draw from. populateShape builds a fresh ShapeData with page id, shape id
 * and bounds, then picks a type code from the model's factory ID. It hands off to one add method,
 * which fills in the type-specific style and geometry and appends the shape. Numeric fields arrive
 * as strings and are parsed through double. Arrow, line and rectangle endpoints are computed with
 * a ShapeAnimator, and image bitmaps arrive later through an asynchronous Glide load that
 * invalidates the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.whiteboard.module.PaintDataModle;

import java.util.List;

/**
 * Converts raw paint data models into typed ShapeData objects ready for rendering.
 * Each addXxx() method converts one shape type and appends it to the output list.
 */
public class ModelConverter {
    /**
     * Shape being built. populateShape replaces it with a new ShapeData on every call, so the
     * value given to the constructor is kept only until the first conversion.
     */
    private ShapeData currentShape;
    /**
     * Output list, held by reference; each converted shape is appended to it.
     */
    private List<ShapeData> shapes;
    private ShapeAnimator scaler;
    private Context context;
    /**
     * View that is invalidated once an image bitmap finishes loading, so it redraws.
     */
    private View view;

    public ModelConverter(Context context, ShapeData currentShape, List<ShapeData> shapes, View view) {
        this.currentShape = currentShape;
        this.shapes = shapes;
        this.scaler = new ShapeAnimator();
        this.context = context;
        this.view = view;
    }

    /**
     * The order of the checks matters because matching uses contains: the first factory ID
     * substring that matches decides the type. A factory ID that matches none of them yields a
     * shape that is built but never appended. Every numeric bean field read here must parse as a
     * number, or parseFloat throws before anything is added.
     */
    public void populateShape(PaintDataModle modle) {
        this.currentShape = new ShapeData();
        this.currentShape.setPageId(modle.getPageID());
        this.currentShape.setSharpId(modle.getSharpID());
        this.currentShape.setHeight(parseFloat(modle.getSharpBean().getHeight()));
        this.currentShape.setWidth(parseFloat(modle.getSharpBean().getWidth()));
        this.currentShape.setX(parseFloat(modle.getSharpBean().getX()));
        this.currentShape.setY(parseFloat(modle.getSharpBean().getY()));
        // Every converted shape is flagged as a polyline, so the line and rectangle renderers take
        // their point-list branch for it.
        this.currentShape.setPolyline(true);
        if (modle.getSharpBean().getFactoryID().contains("WBMarkerShapeFactory")) {
            this.currentShape.setType(1);
            addMarkerShape(modle);
        } else if (modle.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")) {
            this.currentShape.setType(3);
            addCircleShape(modle);
        } else if (modle.getSharpBean().getFactoryID().contains("WBlineArrowShapeFactory")) {
            this.currentShape.setType(4);
            // Head and base percents are stored on the shape, and addArrowOrLineShape reads them
            // again from the bean to compute the endpoints.
            this.currentShape.setHeadX(parseFloat(modle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX()));
            this.currentShape.setHeadY(parseFloat(modle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY()));
            this.currentShape.setBaseX(parseFloat(modle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX()));
            this.currentShape.setBaseY(parseFloat(modle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY()));
            addArrowOrLineShape(modle, true);
        } else if (modle.getSharpBean().getFactoryID().contains("WBLineShapeFactory")) {
            this.currentShape.setType(5);
            this.currentShape.setHeadX(parseFloat(modle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX()));
            this.currentShape.setHeadY(parseFloat(modle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY()));
            this.currentShape.setBaseX(parseFloat(modle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX()));
            this.currentShape.setBaseY(parseFloat(modle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY()));
            addArrowOrLineShape(modle, false);
        } else if (modle.getSharpBean().getFactoryID().contains("WBSimpleShapeFactory")) {
            this.currentShape.setType(2);
            addSimpleShape(modle);
        } else if (modle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
            this.currentShape.setType(6);
            addTextShape(modle);
        } else if (modle.getSharpBean().getFactoryID().contains("wbimageShape")) {
            this.currentShape.setType(7);
            addImageShape(modle);
        }
    }

    /**
     * Parses through Double, so "12.5" gives 12.5f and exponent forms are accepted. A non-numeric
     * string throws NumberFormatException, and null throws NullPointerException.
     */
    public static float parseFloat(String num) {
        return (float) Double.valueOf(num).doubleValue();
    }

    /**
     * Converts a marker (pen stroke) shape and adds it to the shapes list.
     * @param modle paint data containing marker points and properties
     */
    private void addMarkerShape(PaintDataModle modle) {
        // Each marker point is appended in order, giving the polyline that the renderer joins
        // point to point. With an empty point list the loop never runs: colour and stroke width
        // stay at their default of 0, but the shape is still appended.
        for (int i = 0; i < modle.getSharpBean().getMarkerShapeDefinitionDataBeanList().size(); i++) {
            float pointX = parseFloat(modle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getX());
            float pointY = parseFloat(modle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getY());
            this.currentShape.addPoint(new ShapeData.Point(pointX, pointY));
            // The colour arrives as a decimal number string. For example, "16711680" parses to
            // 0xFF0000, and the OR on the next line sets the alpha byte, giving opaque red
            // 0xFFFF0000.
            int lineColor = (int) Double.parseDouble(modle.getSharpBean().getMarkerShapePropertyData().getLineColor());
            this.currentShape.setColor(lineColor | 0xFF000000);
            this.currentShape.setType(1);
            float lineThickness = (float) Double.parseDouble(modle.getSharpBean().getMarkerShapePropertyData().getLineThickness());
            this.currentShape.setStrokeWidth(lineThickness);
        }
        this.shapes.add(this.currentShape);
    }

    /**
     * Converts a circle shape and adds it to the shapes list.
     * @param modle paint data containing circular bounds and properties
     */
    private void addCircleShape(PaintDataModle modle) {
        // Example: x 10, y 20, width 40, height 30 gives radiusX 20 and centre (30, 35). Only the
        // width feeds the radius.
        Double x = Double.valueOf(modle.getSharpBean().getX());
        Double y = Double.valueOf(modle.getSharpBean().getY());
        Double w = Double.valueOf(modle.getSharpBean().getWidth());
        Double h = Double.valueOf(modle.getSharpBean().getHeight());
        float radiusX = (float) (w.doubleValue() / 2.0d);
        float centerX = (float) (x.doubleValue() + (w.doubleValue() / 2.0d));
        float centerY = (float) (y.doubleValue() + (h.doubleValue() / 2.0d));
        int lineColor = (int) Double.parseDouble(modle.getSharpBean().getCircleShapePropertyData().getLineColor());
        this.currentShape.setColor(lineColor | 0xFF000000);
        float lineThickness = (float) Double.parseDouble(modle.getSharpBean().getCircleShapePropertyData().getLineThickness());
        this.currentShape.setStrokeWidth(lineThickness);
        this.currentShape.setRadiusX(radiusX);
        this.currentShape.setCenterX(centerX);
        this.currentShape.setCenterY(centerY);
        this.currentShape.setType(3);
        this.shapes.add(this.currentShape);
    }

    /**
     * Converts an arrow or line shape and adds it to the shapes list.
     * @param modle paint data containing head/base percent coordinates
     * @param isArrow true for arrow shape, false for simple line
     */
    private void addArrowOrLineShape(PaintDataModle modle, Boolean isArrow) {
        // populateShape set the bounds before this call, so they are read back from the shape
        // instead of being parsed again.
        float bigW = currentShape.getWidth();
        float bigH = currentShape.getHeight();
        float bigX = currentShape.getX();
        float bigY = currentShape.getY();
        String headPercentY;
        String headPercentX;
        String basePercentY;
        String basePercentX;
        // isArrow is boxed; populateShape only passes a literal true or false, so unboxing here
        // never meets null.
        if (isArrow) {
            headPercentY = modle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY();
            headPercentX = modle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX();
            basePercentY = modle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY();
            basePercentX = modle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX();
            int lineColor = (int) Double.parseDouble(modle.getSharpBean().getArrowShapePropertyData().getLineColor());
            this.currentShape.setColor(lineColor | 0xFF000000);
            this.currentShape.setType(4);
            float lineThickness = (float) Double.parseDouble(modle.getSharpBean().getArrowShapePropertyData().getLineThickness());
            this.currentShape.setStrokeWidth(lineThickness);
        } else {
            headPercentY = modle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY();
            headPercentX = modle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX();
            basePercentY = modle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY();
            basePercentX = modle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX();
            int lineColor = (int) Double.parseDouble(modle.getSharpBean().getLineShapePropertyData().getLineColor());
            this.currentShape.setColor(lineColor | 0xFF000000);
            this.currentShape.setType(5);
            float lineThickness = (float) Double.parseDouble(modle.getSharpBean().getLineShapePropertyData().getLineThickness());
            this.currentShape.setStrokeWidth(lineThickness);
        }
        // The base percent gives the first point and the head percent the second, so the stored
        // polyline runs from base to head.
        float startX = this.scaler.computeScaledOffset(bigX, basePercentX, bigW);
        float startY = this.scaler.computeScaledOffsetCopy(bigY, basePercentY, bigH);
        float endX = this.scaler.computeScaledOffset(bigX, headPercentX, bigW);
        float endY = this.scaler.computeScaledOffsetCopy(bigY, headPercentY, bigH);
        this.currentShape.addPoint(new ShapeData.Point(startX, startY));
        this.currentShape.addPoint(new ShapeData.Point(endX, endY));
        this.shapes.add(this.currentShape);
    }

    /**
     * Converts a simple rectangle shape and adds it to the shapes list.
     * @param modle paint data containing x/y/width/height bounds and properties
     */
    private void addSimpleShape(PaintDataModle modle) {
        float y = this.currentShape.getY();
        float x = this.currentShape.getX();
        float w = this.currentShape.getWidth();
        float h = this.currentShape.getHeight();
        // Passes "0" and "1" in the percent slot that arrows fill with head/base strings. The two
        // resulting points are what the rectangle renderer passes to drawRect as opposite corners.
        float headX = this.scaler.computeScaledOffset(x, "0", w);
        float headY = this.scaler.computeScaledOffsetCopy(y, "0", h);
        float baseX = this.scaler.computeScaledOffset(x, "1", w);
        float baseY = this.scaler.computeScaledOffsetCopy(y, "1", h);
        this.currentShape.addPoint(new ShapeData.Point(headX, headY));
        this.currentShape.addPoint(new ShapeData.Point(baseX, baseY));
        int lineColor = (int) Double.parseDouble(modle.getSharpBean().getSimpleShapePropertyData().getLineColor());
        this.currentShape.setColor(lineColor | 0xFF000000);
        float lineThickness = (float) Double.parseDouble(modle.getSharpBean().getSimpleShapePropertyData().getLineThickness());
        this.currentShape.setStrokeWidth(lineThickness);
        this.currentShape.setType(2);
        this.shapes.add(this.currentShape);
    }

    /**
     * Converts a text shape and adds it to the shapes list.
     * @param modle paint data containing text content properties
     */
    private void addTextShape(PaintDataModle modle) {
        this.currentShape.setType(6);
        // The three lists grow in parallel, so index i in texts, colours and sizes belongs to the
        // same text entry.
        for (int i = 0; i < modle.getTextContent().size(); i++) {
            this.currentShape.addText(modle.getTextContent().get(i).getTextStr());
            this.currentShape.addTextColor(modle.getTextContent().get(i).getCOLOR());
            this.currentShape.addTextSize(modle.getTextContent().get(i).getSIZE());
        }
        // Shapes with no text are dropped; the text renderer reads the first colour and size,
        // which an empty shape would not have.
        if (modle.getTextContent().size() != 0) {
            this.shapes.add(this.currentShape);
        }
    }

    /**
     * Converts an image shape and adds it to the shapes list.
     * Loads the image bitmap asynchronously via Glide.
     * @param modle paint data containing image URL
     */
    private void addImageShape(PaintDataModle modle) {
        this.currentShape.setType(7);
        String imgUrl = modle.getSharpBean().getBitmapShapePropertyDataData().getImageUrl();
        this.currentShape.setImageUrl(imgUrl);
        // The final local pins this shape for the callback, because currentShape may already point
        // at a later shape by the time the load completes.
        final ShapeData imageShape = this.currentShape;
        // Loads the image as a centre-cropped bitmap, skipping the memory cache but caching all
        // variants on disk. The result arrives later through the target's callback.
        Glide.with(this.context).load(imgUrl).asBitmap().skipMemoryCache(true).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                // Stores the bitmap on the shape and invalidates the view so the next draw pass
                // shows it.
                imageShape.setBitmap(resource);
                ModelConverter.this.view.invalidate();
            }
        });
        // The shape is appended at once, before the bitmap exists, so a draw pass can meet it
        // while its bitmap is still null.
        this.shapes.add(this.currentShape);
    }
}
