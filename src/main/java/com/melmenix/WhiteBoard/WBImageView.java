/*
 * An ImageView showing one whiteboard page bitmap, with each shape of that page added as its own
 * child View of the parent FrameLayout, layered over the image. setPageBitmap sets the image and
 * the scaling RectInfo and records the current page ID: the first four characters are the document
 * ID and the last four the page number. addCurPageShape rebuilds every shape view for that page
 * from DocsList. The flushShapeID methods add, remove or recreate single shapes as change events
 * arrive. Page flips and horizontal flings are sent as Messages to the main handler held by
 * KooData.
 */
package com.melmenix.WhiteBoard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.whiteboard.DocVo;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShape;
import com.renlania.whiteboard.PageShapeList;
import com.utils.LogUtil;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.util.HashMap;
import java.util.Map;

public class WBImageView extends ImageView implements View.OnTouchListener,GestureDetector.OnGestureListener {
    private static final String TAG="WBImageView" ;
    /**
     * Page size used for scaling when setPageBitmap gets no bitmap.
     */
    private static final int WB_WIDTH = 1751;
    private static final int WB_HEIGHT= 1000;
    private DrawFactory drawFactory = new  DrawFactory();
    private Context context;
    /**
     * Shape ID to the view currently added to frameLayout for it; each add or remove below updates
     * both together.
     */
    private Map<String,View> mapShapeDraw = new HashMap<String, View>();
    /**
     * Parent layout, fetched lazily by casting getParent(), so the parent has to be a FrameLayout.
     */
    private FrameLayout frameLayout;
    private float Down_x = 0;
    private float Down_y = 0;
    private GestureDetectorCompat mygesture =null;
     /**
      * Receives the "index/count" label, so it must be set before setPageBitmap gets a valid page
      * ID whose document is known.
      */
     public TextView wbshuye;
    private String sCurrentPageID;
    /**
     * pageIndex is one-based and comes from the page ID; flipTurnPageNew keeps it within
     * 1..pageCount.
     */
    private int pageCount;
    private int pageIndex;

    public WBImageView(Context context) {
        super(context);
        this.context = context;
        setOnTouchEvent();
    }

    public WBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchEvent();
    }

    public WBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnTouchEvent();
    }

    public WBImageView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setOnTouchEvent();
    }

    public void setOnTouchEvent()
    {
    }

    /**
     * The same RectInfo instance every shape view created here scales with.
     */
    public RectInfo rectInfo()
    {
        return drawFactory.RectInfo();
    }

    // 主要刷新图层（提供给主播或老师）
    public void flushShapeID(String sShapeID,String sType)
    {
        // 父布局强制转换为FrameLayout
        if(frameLayout == null) {
            frameLayout =(FrameLayout) this.getParent();
        }
        // Add and property-change events only create a view when the ID has none yet, leaving an
        // existing view as it is; position, size or rotation events always replace the view.
        if("shapeAdd".equals(sType) || "shapePropertiesChange".equals(sType))
        {
            // 之前不包含该图层ID时才创建
            if(!mapShapeDraw.containsKey(sShapeID)) {
                // 创建一个新的
                PageShape addShape = DocsList.getInstance().getShapeByPageIDAndShapeID(sCurrentPageID,sShapeID);
                if(addShape == null)
                    return;
                View drawShare = drawFactory.CreateDraw(context, addShape.getSharp());
                // An unknown shape code makes CreateDraw return null, and then nothing is added.
                if(drawShare == null)
                    return;
                frameLayout.addView(drawShare); // android操作图层的函数
                mapShapeDraw.put(sShapeID,drawShare);
            }
        }else if("shapeRemove".equals(sType)){
            // Removing an ID that has no view does nothing.
            if(mapShapeDraw.containsKey(sShapeID)) {
                frameLayout.removeView(mapShapeDraw.get(sShapeID));
                mapShapeDraw.remove(sShapeID);
            }
        }else if("shapePositionSizeRotationChange".equals(sType)){

            // 如果之前就包含图层ID
            if(mapShapeDraw.containsKey(sShapeID)) {
                // The old view goes first so the layout never holds two views for one ID; if
                // DocsList no longer has the shape, it stays removed.
                frameLayout.removeView(mapShapeDraw.get(sShapeID));
                mapShapeDraw.remove(sShapeID);
            }
            // 创建一个新的
            PageShape flushShape = DocsList.getInstance().getShapeByPageIDAndShapeID(sCurrentPageID,sShapeID);
            if(flushShape == null)
                return;
            View drawShare = drawFactory.CreateDraw(context, flushShape.getSharp());
            frameLayout.addView(drawShare); // android操作图层的函数
            mapShapeDraw.put(sShapeID,drawShare);

        }
        invalidate();
    }

    /**
     * Handles the same three event kinds as flushShapeID, looking shapes up under the current page
     * ID.
     */
    public void flushShapeIDForPlayBack(String sShapeID,String sType, String sPageId)
    {
        // 父布局强制转换为FrameLayout
        if(frameLayout == null) {
            frameLayout =(FrameLayout) this.getParent();
        }
        if("shapeAdd".equals(sType) || "shapePropertiesChange".equals(sType))
        {
            // 之前不包含该图层ID时才创建
            if(!mapShapeDraw.containsKey(sShapeID)) {
                // 创建一个新的
                PageShape addShape = DocsList.getInstance().getShapeByPageIDAndShapeID(sCurrentPageID,sShapeID);
                if(addShape == null)
                    return;
                View drawShare = drawFactory.CreateDraw(context, addShape.getSharp());
                frameLayout.addView(drawShare); // android操作图层的函数
                mapShapeDraw.put(sShapeID,drawShare);
            }
        }else if("shapeRemove".equals(sType)){
            if(mapShapeDraw.containsKey(sShapeID)) {
                frameLayout.removeView(mapShapeDraw.get(sShapeID));
                mapShapeDraw.remove(sShapeID);
            }
        }else if("shapePositionSizeRotationChange".equals(sType)){

            // 如果之前就包含图层ID
            if(mapShapeDraw.containsKey(sShapeID)) {
                frameLayout.removeView(mapShapeDraw.get(sShapeID));
                mapShapeDraw.remove(sShapeID);
            }
            // 创建一个新的
            PageShape flushShape = DocsList.getInstance().getShapeByPageIDAndShapeID(sCurrentPageID,sShapeID);
            if(flushShape == null)
                return;
            View drawShare = drawFactory.CreateDraw(context, flushShape.getSharp());
            frameLayout.addView(drawShare); // android操作图层的函数
            mapShapeDraw.put(sShapeID,drawShare);

        }
        invalidate();
    }

    public void setPageBitmap(Bitmap bm,String sPageID){
        // A null bitmap scales against the fixed 1751×1000 page; otherwise the bitmap's own size
        // is used.
        if(bm==null) {
            drawFactory.RectInfo().setRect(this, WB_WIDTH, WB_HEIGHT);
        }else {
	        try {
	        	drawFactory.RectInfo().setRect(this,bm.getWidth(),bm.getHeight());
	            super.setImageBitmap(bm);
	        } catch (Exception e) {
                LogUtil.i("setPageBitmap Exception:" + e.getMessage()+",PageID："+sPageID );
	        	// On failure the page ID and label are left as they were.
	        	return;
	        }
	    }
        if(frameLayout == null) {
            frameLayout =(FrameLayout) this.getParent();
        }
        sCurrentPageID = sPageID;
        // IDs that are null or not exactly eight characters stop after the page ID is recorded,
        // leaving page count and index unchanged.
        if(sPageID == null || sPageID.length() != 8)
            return;


        // Example: "00030012" gives document "0003" and page 12, shown as "12/" followed by the
        // page count; a non-numeric page part throws NumberFormatException.
        String sDocID = sPageID.substring(0,4);
        DocVo docVo = DocsList.getInstance().getDocByDocId(sDocID);

        if(docVo != null)
        {
            pageCount = docVo.getPageCount();
            pageIndex = Integer.parseInt(sPageID.substring(4,8));
            wbshuye.setText(pageIndex+"/"+pageCount);

        }

    }
    /**
     * If frameLayout was never resolved, the views are only dropped from the map.
     */
    public void clearAllShapeData(){
        // frameLayout 父对象的布局管理器
        if(mapShapeDraw != null) {

            for (View view: mapShapeDraw.values())
            {
                if(frameLayout != null)
                    frameLayout.removeView( view);
            }
            mapShapeDraw.clear();
        }
    }

    /**
     * Does nothing unless pageID matches the page last set by setPageBitmap or flipTurnPageNew; a
     * null pageID throws. It clears all shape views, creates one per entry of the page's shape
     * list, and then clears the returned list.
     */
    public void addCurPageShape(String pageID){
        if(!pageID.equals(sCurrentPageID)) {
            LogUtil.e("addCurPageShape pageID:"+pageID + "不等于当前PageID："+sCurrentPageID );
            return ;
        }
        clearAllShapeData();

        PageShapeList shapeList = DocsList.getInstance().getPageShapeByPageID(sCurrentPageID);

        if(shapeList == null) {
            return;
        }
        Log.d(TAG, "addCurPageShape: shapeList " + shapeList.size());
        View drawShare;

        for(PageShape shape: shapeList)
        {
            String sShapeID = shape.getSharpID();
            // The map was just emptied, so this only matters when the list repeats an ID: the
            // later entry replaces the earlier view.
            if(mapShapeDraw.containsKey(sShapeID)) {
                // 活动的ID
                frameLayout.removeView(mapShapeDraw.get(sShapeID));
                mapShapeDraw.remove(sShapeID);
            }
            Log.d(TAG, "addCurPageShape: sharp " + shape.getSharp());
             drawShare = drawFactory.CreateDraw(context, shape.getSharp());
            frameLayout.addView(drawShare);
            mapShapeDraw.put(sShapeID,drawShare);
        }
        shapeList.clear();
        invalidate();
    }

    /**
     * Moves one page forward or back, and does nothing outside 1..pageCount. Example: on page 3 of
     * 3, next is ignored, while back builds the ID from the same document prefix plus int2Str4(2)
     * and sends flipTurnPage with it under "sPageID". sCurrentPageID changes even when no handler
     * exists, so a later addCurPageShape for the new ID is accepted.
     */
    public void flipTurnPageNew(boolean bNext){
        int offerIndex = bNext ? pageIndex + 1 : pageIndex - 1;

        if(offerIndex <1 || offerIndex > pageCount)
        {
        }else{
            pageIndex = offerIndex;
            String sNewPageID = sCurrentPageID.substring(0,4) + ToolsUtils.int2Str4(pageIndex);
            sCurrentPageID = sNewPageID;
            Message msg = new Message();
            msg.what = BaseClassParams.flipTurnPage; // 翻页
            Bundle data = new Bundle();
            data.putString("sPageID",sCurrentPageID);
            msg.setData(data);
            if(KooData.getInstance().getHanderMain() != null)
                KooData.getInstance().getHanderMain().sendMessage(msg);
        }

    }
    /**
     * Sends slidTrunPlay with isForward to the main handler; the message is dropped when no
     * handler is set.
     */
    private void slidToPlayMedia(boolean isForward)
    {
        Message msg = new Message();
        msg.what = BaseClassParams.slidTrunPlay; // 滑动切换播放
        Bundle data = new Bundle();
        data.putBoolean("isForward", isForward);
        msg.setData(data);
        if (KooData.getInstance().getHanderMain() != null)
            KooData.getInstance().getHanderMain().sendMessage(msg);

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Needs more than 120 px of horizontal travel at over 200 px/s. Example: start x=500, end
        // x=300, velocity -800 sends false, and a left-to-right swipe sends true. Returns true and
        // clears IsWhiteBoardOnTouch whether or not a swipe matched.
        if(e1.getX()-e2.getX()>120&&Math.abs(velocityX)>200){
            slidToPlayMedia(false);
        }
        if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200){
            slidToPlayMedia(true);
        }
        BaseClassParams.IsWhiteBoardOnTouch=false;
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return mygesture.onTouchEvent(event);
    }
}
