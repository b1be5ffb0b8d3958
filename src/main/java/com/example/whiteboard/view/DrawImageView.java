/*
 * Renders one whiteboard page on top of its image: letterbox bars around the content area, a
 * laser-pen marker, then every shape in a copy-on-write list. Remote events enter through
 * setDrawData, which updates, removes or adds shapes in that list and requests a redraw. onMeasure
 * fits the content area to the image aspect ratio and writes displayWidth and displayHeight into
 * ScreenMetrics. It also sets landscape, which onDraw reads to place the bars, so measurement has
 * to happen before the first draw. Laser-pen updates keep at most the two latest points and pass
 * them to ShapeAnimator.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ScreenMetrics;
import unnamed.LaserPenDrawer;
import unnamed.ModelConverter;
import unnamed.ShapeDrawer;
import unnamed.ShapeData;
import unnamed.ShapeAnimator;

public class DrawImageView extends AppCompatImageView {
    private Paint shapePaint;
    private ShapeAnimator drawHelper;
    /**
     * Copy-on-write, so removeShape and setDrawData can remove entries inside for-each loops, and
     * drawing works on a snapshot.
     */
    private List<ShapeData> shapes;
    /**
     * Last shape matched by a position/size/rotation event; it is also handed to each new
     * ModelConverter.
     */
    private ShapeData selectedShape;
    private Context context;
    /**
     * landscape is assigned only in onMeasure; true means the content fills the width and the bars
     * go above and below it.
     */
    private Boolean landscape,measured=true;

    private Paint bgPaint=new Paint();     //白板宽高比和图片宽高比不一致时，两边的背景

    /**
     * Holds at most two laser-pen samples, oldest first; see setLaserPenModleData.
     */
    private List<LaserPenModle> laserPoints = new ArrayList<>();//触摸点列表
    /**
     * Position handed to LaserPenDrawer on every draw; clearing sets both coordinates to empty
     * strings.
     */
    private LaserPenLocation laserLocation = new LaserPenLocation();

    public DrawImageView(Context context) {
        super(context);
        this.context=context;
        shapes = new CopyOnWriteArrayList<ShapeData>();
        shapePaint = new Paint();
        drawHelper = new ShapeAnimator();
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        shapes = new CopyOnWriteArrayList<ShapeData>();
        shapePaint = new Paint();
        drawHelper = new ShapeAnimator();
        // The color set here is replaced on every draw by drawLetterbox.
        bgPaint.setColor(Color.parseColor("#ffffff"));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        shapes = new CopyOnWriteArrayList<ShapeData>();
        shapePaint = new Paint();
        drawHelper = new ShapeAnimator();
        bgPaint.setColor(Color.parseColor("#ffffff"));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public void clearShapes(){
        shapes.clear();
        invalidate();
    }

    /**
     * Removes every shape whose page id equals pageId; pageId must be non-null because equals is
     * called on it.
     */
    public void removeShape(String pageId){
        for(ShapeData shape : shapes){
            if (pageId.equals(shape.getPageId())) {
                shapes.remove(shape);
            }
        }
        invalidate();
    }

    public void invalidateView(){
        invalidate();
    }

    /**
     * Applies one remote event chosen by its event type; any other type is ignored. A fresh
     * ModelConverter is built on each call with the current selectedShape, the shared shape list
     * and this view.
     */
    public void setDrawData(PaintDataModle add) {
        ModelConverter addHelper = new ModelConverter(context, selectedShape, shapes, this);
        String type=add.getEventType();
        if (type.equals("shapePositionSizeRotationChange")) {
            Boolean found = false;

            // There is no break, so every shape with a matching id is updated and selectedShape
            // ends as the last match.
            for (int i = 0; i < shapes.size(); i++) {
                if (shapes.get(i).getSharpId().equals(add.getSharpID())) {
                    found = true;
                    selectedShape = shapes.get(i);

                    // For text shapes the text, color and size lists are cleared and refilled from
                    // the event index by index, so the three lists stay the same length.
                    if(add.getSharpBean() != null && add.getSharpBean().getFactoryID().contains("WBTextShapeFactory")){
                        selectedShape.getTextColors().clear();
                        selectedShape.getTexts().clear();
                        selectedShape.getTextSizes().clear();
                        for(int j = 0; j< add.getTextContent().size(); j++){
                            selectedShape.addText(add.getTextContent().get(j).getTextStr());
                            selectedShape.addTextColor(add.getTextContent().get(j).getCOLOR());
                            selectedShape.addTextSize(add.getTextContent().get(j).getSIZE());
                        }
                    }

                    selectedShape.setPolyline(false);
                    // For a found shape the redraw is left to ShapeAnimator, which receives this
                    // view; only the not-found branch invalidates here.
                    drawHelper.animateShape(add, shapes.get(i), this);

                }
            }

             // An update for an id that is not in the list is handled as an add.
             if (!found) {
                 addHelper.populateShape(add);
                 invalidate();
             }

        } else if (type.equals("shapeRemove")) {
            for (ShapeData shape : shapes) {
                if (add.getSharpID().equals(shape.getSharpId())) {
                    shapes.remove(shape);
                }
            }
            invalidate();

        } else if (type.equals("shapeAdd")) {
            if (add.getSharpBean() != null) {
                if (add.getSharpBean().getFactoryID().contains("wbimageShape")) {
                    add.getSharpBean().setWidth(add.getSharpBean().getWidth());
                    add.getSharpBean().setHeight(add.getSharpBean().getHeight());
                    addHelper.populateShape(add);

                    // postInvalidate queues the redraw through the UI thread's message queue
                    // instead of invalidating directly.
                    postInvalidate();
                } else {
                    addHelper.populateShape(add);
                    invalidate();
                }
            } else {
                addHelper.populateShape(add);
                invalidate();
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bars are drawn first so that the laser marker and the shapes paint over them.
        drawLetterbox(canvas);

        if(laserLocation !=null) {
            LaserPenDrawer laserPen=new LaserPenDrawer(landscape);
            laserPen.draw(canvas, laserLocation);

        }

        ShapeDrawer draw=new ShapeDrawer(context, canvas,shapes, shapePaint, landscape);
        draw.drawAll();

    }

    private void drawLetterbox(Canvas canvas) {
        if(ScreenMetrics.imageWidth> ScreenMetrics.imageHeight) bgPaint.setColor(Color.parseColor("#000000"));//ppt模式用黑色，doc模式用白色
        else bgPaint.setColor(Color.parseColor("#ffffff"));

        // Each bar takes half of the leftover space. With a canvas 1000 pixels tall and
        // displayHeight 800, the top bar spans 0 to 100 and the bottom bar 900 to 1000.
        if(landscape){
            canvas.drawRect(0,0,canvas.getWidth(),(canvas.getHeight()-ScreenMetrics.displayHeight)/2,bgPaint);  //top rect
            canvas.drawRect(0,(canvas.getHeight()-(canvas.getHeight()-ScreenMetrics.displayHeight)/2),canvas.getWidth(),canvas.getHeight(),bgPaint); //bottom rect

        }else{
            canvas.drawRect(0,0,(canvas.getWidth()-ScreenMetrics.displayWidth)/2,canvas.getHeight(),bgPaint); //left rect
            canvas.drawRect((canvas.getWidth()-(canvas.getWidth()-ScreenMetrics.displayWidth)/2),0,canvas.getWidth(),canvas.getHeight(),bgPaint); //right rect

        }
    }

    /**
     * 根据图片宽高比和父控件的宽高确定白板内容区域的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int availableWidth = ShapeAnimator.resolveSize(widthMeasureSpec);// 获取到父类宽度
        int availableHeight = ShapeAnimator.resolveSizeFallback(heightMeasureSpec);//可用高度

        // While either available side is zero the fit is skipped, leaving ScreenMetrics and
        // landscape unchanged.
        if(availableWidth*availableHeight != 0){//父元素大小没有确定时不计算
            //判断是按宽还是按高拉伸
            if(ShapeAnimator.isAspectBelow(availableHeight, availableWidth)){

                // Width-limited case: the content takes the full width and the height follows the
                // image ratio. For example, width 1200 with a 1600x900 image gives 1200*900/1600 =
                // 675. imageWidth must be non-zero here.
                ScreenMetrics.displayWidth = availableWidth;// 设置父容器的宽度用满
                ScreenMetrics.displayHeight = ScreenMetrics.displayWidth*ScreenMetrics.imageHeight/ ScreenMetrics.imageWidth;
                measured=true;
                landscape = true;
            }else{//height

                // Height-limited case: for example, height 800 with a 900x1600 image gives a width
                // of 800*900/1600 = 450. imageHeight must be non-zero here.
                ScreenMetrics.displayHeight = availableHeight; //设置父容器的高度用满
                ScreenMetrics.displayWidth = ScreenMetrics.displayHeight*ScreenMetrics.imageWidth/ ScreenMetrics.imageHeight;

                measured=true;
                landscape=false;
            }
        }
    }

    /**
     * A type other than "0" clears the marker and the stored points. Type "0" appends a point and
     * drops the oldest once two are held, so ShapeAnimator sees the last one or two points.
     */
    public void setLaserPenModleData(LaserPenModle laserPenModle) {
        if(!laserPenModle.getType().equals("0")) {//清除激光笔痕迹
            laserPoints.clear();
            laserLocation.setLaserPenY("");
            laserLocation.setLaserPenX("");
            invalidate();
        }else {
            if (laserPoints.size() < 2) {
                laserPoints.add(laserPenModle);
            } else {
                laserPoints.remove(0);
                laserPoints.add(laserPenModle);
            }
            drawHelper.animateLaserPen(laserLocation, laserPoints, this);
            invalidate();
        }
    }

    /**
     * Does the same as the non-"0" branch of setLaserPenModleData, without needing an event.
     */
    public void clearLaserPen() {
        laserPoints.clear();
        laserLocation.setLaserPenY("");
        laserLocation.setLaserPenX("");
        invalidate();
    }
}
