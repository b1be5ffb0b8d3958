/*
 * Hosts whiteboard pages in a ViewPager, with one PageFragment per page, and routes remote data to
 * them. setMainData fills docList with document descriptions. openPageById selects a document by
 * the first four characters of an eight-character id; when the document changes, loadDocument
 * sizes its background through BackgroundLoader and setupPages rebuilds the fragments on the
 * view's Handler before moving to the target page. Paint events are parsed, merged by shape id
 * into the static paintDataList and forwarded to the fragment their page id names. On each page
 * change recordPageId asks the listener, once per page id, for data that is not yet held.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.whiteboard.adapter.FragmentVPAdapter;
import com.example.whiteboard.fragment.PageFragment;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.WhiteBoardModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bumptech.glide.Glide;
import unnamed.ScreenMetrics;
import unnamed.ShapeAnimator;
import unnamed.BackgroundLoader;
import unnamed.PaintDataParser;
import unnamed.ToggleableScroller;
import unnamed.TextFormatParser;
import unnamed.PagerScrollHelper;

/**
 * 主要进行Page View的滑动
 */
public class WhiteBoardView extends ViewPager {

    private AppCompatActivity activity;
    private List<WhiteBoardModle> docList;

    private WhiteBoardModle docModel;

    /**
     * Static, so all instances share one list, and each new instance's initViews replaces it;
     * copy-on-write lets loops remove entries while iterating.
     */
    public  static List<PaintDataModle> paintDataList ;
    public int pageCount;//当前文档pageFragment数

    private PaintDataModle paintData;
    private PageFragment pageFragment;//要添加给FragmentVPAdapter的fragment
    private List<PageFragment> pageFragments=new ArrayList<>();
    private FragmentVPAdapter adapter;

    private String docType;//doc or ppt

    private BackgroundLoader imageLoader;//加载pageview背景

    private Context context;
    private boolean scrollEnabled =true;
    //记录当前board上面的文件id和pageIndex
    private String lastDocId="";
    /**
     * 1-based page to open. openPageById sets it, and loadDocument passes it on when the pages are
     * rebuilt.
     */
    private int targetPage;
    /**
     * Keys are docId plus a four-digit page number already sent through onPageIdGet; only the keys
     * are ever read.
     */
    private Map<String,String> requestedPageIds =new HashMap<>();
    private Boolean pptMode;
    private String docId ="";//当前加载的文件id

    private PagerScrollHelper scrollHelper;
    private ToggleableScroller scrollController;

    private Handler handler = new Handler();
    /**
     * Set by release; many entry points return at once when it is true.
     */
    private boolean destroyed = false;

    /**
     * When true, openPageById always goes to page 1, and pages of type "1" documents and pages
     * added by ensurePageCount receive the flag.
     */
    private boolean whiteDefaultBack=false;

    private OnWhiteBoardViewListener listener=null;

    public WhiteBoardView(Context context) {
        super(context);
        initPageListener();
        initViews(context);
    }

    public WhiteBoardView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
        initViews(context);
    }

    /**
     * Only the current fragment is refreshed here; new fragments get the flag through setupPages
     * and ensurePageCount.
     */
    public void setWhitedDefaultBack() {
        whiteDefaultBack =true;
        if(getCurrentFragment() !=null) getCurrentFragment().showPageImage(false);
    }

    public void setNoWhitedDefaultBack() {
        whiteDefaultBack =false;
        if(getCurrentFragment() !=null) getCurrentFragment().showPageImage(false);
    }

    public void refreshCurrentFragment(boolean reload) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().showPageImage(reload);
        }
    }

    /**
     * Parses one raw event map, merges it into paintDataList by shape id, then forwards it to the
     * fragment of its page.
     */
    public void setPaintData(Map paintDataMap) {

        if(destroyed) return;

        paintData = new PaintDataParser().parse(paintDataMap);


        // For text shapes, TextFormatParser rebuilds the event from the shape's HTML text;
        // DrawImageView.setDrawData later reads the resulting text content.
        if(paintData.getSharpBean()!=null && paintData.getSharpBean().getFactoryID().contains("WBTextShapeFactory")){
            paintData = TextFormatParser.parseTextContent(paintData.getSharpBean().getTextShapePropertyDataData().getHtmlText(), paintData);
        }

        if (paintData == null) return;

        String type = paintData.getEventType();
        String sharpID = paintData.getSharpID();
        String pageID = paintData.getPageID();

        // A repeated shapeAdd for a known id returns early, so it is neither stored nor forwarded
        // to the page.
        if (type.equals("shapeAdd")) {
            boolean elementExist = false;
            for (int i = 0; i < paintDataList.size(); i++) {
                if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                    elementExist = true;
                    return;//已有该shape时不重复添加
                }
            }
            if (!elementExist) {
                paintDataList.add(paintData);
            }

        } else if (type.equals("shapePositionSizeRotationChange")) {
            boolean elementExist = false;
            for (int i = 0; i < paintDataList.size(); i++) {
                if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                    elementExist = true;
                    paintDataList.set(i, paintData);
                    break;
                }
            }
            if (!elementExist) {
                paintDataList.add(paintData);
            }

        } else if (type.equals("shapeRemove")) {
            // Removal needs both the shape id and the page id to match.
            for (PaintDataModle data : paintDataList) {
                if (data.getSharpID().equals(sharpID) && data.getPageID().equals(pageID)) {
                    paintDataList.remove(data);
                }
            }
        }

        // The page number is everything after the first four characters: page id "00010003" gives
        // 3 and goes to fragment index 2. Events for pages beyond the current fragment count are
        // stored but not forwarded.
        int currentPageNum= Integer.valueOf(paintData.getPageID().substring(4));
        if( pageFragments.size()>=currentPageNum) pageFragments.get(currentPageNum-1).onPaintDataReceived(paintData);
    }

    /**
     * Collapses the batch to one map per sharpID, keeping the latest map in the slot of its first
     * occurrence, then applies each map through setPaintData. For example, maps A1, B1, A2 become
     * A2, B1.
     */
    public void setPaintDataList(List<Map> paintList) {
        //消息去重，相同shape，保留最新消息

        if(destroyed) return;

        List<Map> simpleList = new ArrayList<>();
        for(int i=0;i<paintList.size();i++){
            boolean shapeMatch = false;
            String sharpID = (String)paintList.get(i).get("sharpID");
            for(int j=0;j<simpleList.size();j++){
                if(simpleList.get(j).get("sharpID").equals(sharpID)){
                    shapeMatch = true;
                    simpleList.set(j,paintList.get(i));
                    break;
                }
            }
            if(!shapeMatch) {
                simpleList.add(paintList.get(i));
            }
        }

        for (int i=0;i<simpleList.size();i++) setPaintData(simpleList.get(i));
    }

    /**
     * 清除已经接收到的message list，并清除所有pageFragment的绘制内容；
     */
    public void clearAll() {
        // Also forgets the open document and the requested page ids, so the next openPageById
        // reloads the document and pages are requested again.
        if(destroyed) return;
        resetDocState();
        paintDataList.clear();

        for(int i = 0; i< pageFragments.size(); i++){
            pageFragments.get(i).clearDrawing();
        }
    }

    private void resetDocState() {
        lastDocId = "";
        docId = "";
        requestedPageIds.clear();
    }

    /**
     * Unlike clearAll, keeps the document state and requested page ids, so pages already requested
     * are not asked for again.
     */
    public void clearPaintDrawings(){
        if(destroyed) return;
        paintDataList.clear();
        for(int i = 0; i< pageFragments.size(); i++){
            pageFragments.get(i).clearDrawing();
        }
    }

    /**
     * Drops the stored events of one page, then calls setBackgroundImage(pageId) on every
     * fragment, not only the matching one.
     */
    public void clearPage(String pageId) {
        if(destroyed) return;
        for(PaintDataModle data : paintDataList){
            if(pageId.equals(data.getPageID())){
                paintDataList.remove(data);
            }
        }

        for(int i = 0; i< pageFragments.size(); i++){
            pageFragments.get(i).setBackgroundImage(pageId);
        }
    }

    /**
     * Reloads the current page's image and those of its immediate neighbours, checking each
     * neighbour index against the fragment list.
     */
    public void refreshAdjacentPages(){
        PageFragment currentFg = getCurrentFragment();
        if(currentFg!=null) currentFg.reloadPageImage();

        if(getCurrentItem()>0){
            PageFragment p = pageFragments.get(getCurrentItem()-1);  //当前page下前一页
            if(p!=null) p.reloadPageImage();
        }


        if(getCurrentItem()<pageFragments.size()-1){
            PageFragment p = pageFragments.get(getCurrentItem()+1);
            if(p!=null) p.reloadPageImage();
        }
    }

    private void initViews(Context context) {
        this.context = context;
        docModel = new WhiteBoardModle();
        docList = new CopyOnWriteArrayList<>();
        // Replaces the static list, so creating another instance discards the events held by the
        // previous one.
        paintDataList = new CopyOnWriteArrayList<>();
        imageLoader = new BackgroundLoader();

        //控制ViewPager滑动速度
        scrollHelper = new PagerScrollHelper(this);
        // The scroller is kept so that setCurrentItem can switch duration skipping on and off
        // around long jumps.
        scrollController = scrollHelper.getScroller();
    }

    /**
     *  PageCount,DocType,BKFile,DocID,DocName
     *  既有doc,也有ppt
     * @param sharpList
     */
    public void setMainData(List<Map<String,String>> sharpList) {
        // Each entry becomes a new WhiteBoardModle. An entry whose DocID is already listed
        // replaces that entry in place; others are appended. String.valueOf turns a missing key
        // into the text "null".
        if(destroyed) return;

        for(int i = 0; i<sharpList.size(); i++){
            docModel = new WhiteBoardModle();
            String pageCount=String.valueOf(sharpList.get(i).get("PageCount"));
            String docType=String.valueOf(sharpList.get(i).get("DocType"));
            String BKFile=String.valueOf(sharpList.get(i).get("BKFile"));
            String docID=String.valueOf(sharpList.get(i).get("DocID"));
            String docName=String.valueOf(sharpList.get(i).get("DocName"));

            docModel.setBKFile(BKFile);
            docModel.setDocID(docID);
            docModel.setDocName(docName);
            docModel.setDocType(docType);
            docModel.setPageCount(pageCount);

            boolean isExist = false;
            for(int j = 0; j< docList.size(); j++){
                if(docList.get(j).getDocID().equals(docID)){
                    isExist = true;
                    docList.set(j,docModel);
                    break;
                }
            }
            if(!isExist) docList.add(docModel);
        }
    }

    /**
     * For documents whose type is not "1", pages are built only after BackgroundLoader reports the
     * image size or a failure. Type "1" builds pages at once and sets fixed image dimensions.
     */
    private void loadDocument(Context c, final WhiteBoardModle docModel){
        if(destroyed) return;

        this.activity = ((AppCompatActivity)c);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(!docModel.getDocType().equals("1")){
            imageLoader.closePage(new BackgroundLoader.ImageLoadListener() {
                @Override
                public void onSizeReady(int imgW, int imgH) {
                    if(WhiteBoardView.this.listener!=null) WhiteBoardView.this.listener.onImageSizeChange(imgH, imgW);
                    // A taller-than-wide image marks the board as PPT, which onDraw fills black;
                    // anything else is DOC, filled white.
                    if(imgH>imgW) docType = "PPT";
                    else  docType = "DOC";

                    // A zero width or height means no pages are built from this callback.
                    if(imgW*imgH !=0){
                        setupPages(WhiteBoardView.this, fragmentManager, docModel, targetPage, true);
                    }

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the pages are still built, but without background files.
                    setupPages(WhiteBoardView.this, fragmentManager, docModel, targetPage, false);
                }
            },c, docModel);
        }else {
            docType = "PPT";
            setupPages(WhiteBoardView.this, fragmentManager, docModel, targetPage, true);
            // setupPages only posts its work, so these sizes are in place before the pages are
            // actually built.
            ScreenMetrics.imageHeight=1000;
            ScreenMetrics.imageWidth=1751;
            if(WhiteBoardView.this.listener!=null) WhiteBoardView.this.listener.onImageSizeChange(ScreenMetrics.imageWidth, ScreenMetrics.imageHeight);
        }
    }

    /**
     * Rebuilds every page fragment inside a Runnable posted to the view's Handler, so release can
     * cancel a build that has not yet run.
     */
    private void setupPages(final WhiteBoardView whiteBoardView, final FragmentManager fragmentManager, final WhiteBoardModle docModel, final int currentItem, final boolean hasBackground) {

        if(destroyed) return;

        handler.post(new Runnable() {
            @Override
            public void run() {

                // The page count from the document model must be numeric; it is also published to
                // ScreenMetrics.
                WhiteBoardView.this.pageCount = Integer.valueOf(docModel.getPageCount());
                ScreenMetrics.pageCount = WhiteBoardView.this.pageCount; //pageCount赋值给屏幕信息类进行管理

                pageFragments.clear();

                for(int i = 0; i<pageCount; i++){//添加PageFragment到viewpager
                    String backgroundFile = "";
                    // Background URLs are 1-based: fragment i gets page i+1.
                    if(hasBackground) backgroundFile=imageLoader.getPageUrl(docModel.getBKFile(),i+1);

                    // Type "1" pages carry no background file and take whiteDefaultBack; other
                    // pages get their background URL and always pass false.
                    if(docModel.getDocType().equals("1")){
                        pptMode = true;
                        new PageFragment();
                         pageFragment = PageFragment.newInstance(pptMode,null, String.valueOf(i+1),docModel.getDocID(), whiteDefaultBack);
                    }else {
                        pptMode = false;
                        new PageFragment();
                        pageFragment = PageFragment.newInstance(pptMode,backgroundFile,  String.valueOf(i+1),docModel.getDocID(),false);
                    }

                    pageFragment.setPageClickListener(new PageFragment.PageClickListener() {// 设置PageFragment的点击事件监听器
                        @Override
                        public void onSingleClick() {
                            if(listener!=null) listener.onPageClick();
                        }

                        @Override
                        public void onDoubleClick() {
                            if(listener!=null) listener.onPageDoubleClick();
                        }
                    });

                    pageFragments.add(pageFragment);
                }

                // The adapter is created and attached on the first build and reused after that.
                // The 1-based currentItem is converted to an index only once the adapter is
                // attached.
                try{
                    if(adapter!=null) {
                        adapter.setFragments((ArrayList<PageFragment>) pageFragments);//更新adapter里面的fragmentList
                    }else {
                        adapter = new FragmentVPAdapter(fragmentManager,(ArrayList<PageFragment>) pageFragments);
                        adapter.notifyDataSetChanged();

                        whiteBoardView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                    }
                    whiteBoardView.setCurrentItem(currentItem-1);  //设置了adapter之后再设置当前打开页
                    adapter.notifyDataSetChanged();

                }catch (IllegalStateException e){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //页数增加时补充新的页面，并跳到最后一页
    public void ensurePageCount(String pageCount) {
        // Only the first document in docList is extended, so docList must be non-empty. With 5
        // pages recorded and pageCount "7", two fragments numbered from pageFragments.size()+1 are
        // appended, the pager jumps to the last one, and the stored count becomes 7.
        if(destroyed) return;
        int pageCount_temp = Integer.valueOf(pageCount);
        ScreenMetrics.pageCount = Integer.valueOf(docList.get(0).getPageCount()); //获取当前文件pageCount,传到屏幕信息类做统一管理

        if(pageCount_temp>ScreenMetrics.pageCount){
            int addPageCount = pageCount_temp - ScreenMetrics.pageCount;

            for(int i = 0; i<addPageCount; i++){
                new PageFragment();
                // Added pages always use PPT mode, no background and document id "0001".
                pageFragment = PageFragment.newInstance(true,null, String.valueOf(pageFragments.size()+1),"0001", whiteDefaultBack);

                pageFragment.setPageClickListener(new PageFragment.PageClickListener() {
                    @Override
                    public void onSingleClick() {
                        if(listener!=null) listener.onPageClick();
                    }

                    @Override
                    public void onDoubleClick() {
                        if(listener!=null) listener.onPageDoubleClick();
                    }
                });

                pageFragments.add(pageFragment);
                ScreenMetrics.pageCount++;
            }

            if(adapter !=null) adapter.setFragments((ArrayList<PageFragment>) pageFragments);
            setCurrentItem(pageFragments.size()-1);

            docList.get(0).setPageCount(String.valueOf(Integer.valueOf(docList.get(0).getPageCount())+addPageCount));

            if(adapter !=null) adapter.notifyDataSetChanged();
        }
    }

    /**
     *   open the page, loading its document first if needed
     * @param fileIndexpageIndex
     */

    public void openPageById(String fileIndexpageIndex) {
        // Expects eight characters, four for the document id and four for the page number:
        // "00020005" opens page 5 of document "0002", or page 1 when whiteDefaultBack is set. Any
        // other length is ignored.
        if(destroyed) return;
        if(fileIndexpageIndex.length()!=8) return;
        docId = fileIndexpageIndex.substring(0,4);//fileId
        targetPage = Integer.valueOf(fileIndexpageIndex.substring(4,8));//pageId
        int pageTarget = whiteDefaultBack ? 1 :targetPage;
        targetPage = pageTarget;
        // A new document is loaded only if docList contains it; a document that is not listed
        // changes nothing, and lastDocId keeps its old value.
        if(!lastDocId.equals(docId)){
            for(int i = 0; i< docList.size(); i++){
                if(docList.get(i).getDocID().equals(docId)){
                    lastDocId = docList.get(i).getDocID();
                    loadDocument(context, docList.get(i));

                    // The target page is recorded straight away, as a zero-based index, right
                    // after the load has started.
                    recordPageId(pageTarget -1);
                    break;
                }
            }
        }else { //docId相同，跳页
            // Within the same document the pager moves only when the target index differs from the
            // current one and already exists.
            if(getCurrentItem()!= pageTarget -1){
                if(pageFragments.size()> pageTarget -1) setCurrentItem(pageTarget -1);
            }
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            // Single-argument calls always ask for a smooth scroll.
            setCurrentItem(item,true);
        }catch (IllegalStateException e){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        // A jump of more than one page turns duration skipping on for that call and off again
        // afterwards; 0 to 2 skips, while 0 to 1 scrolls normally.
        if( Math.abs(getCurrentItem()-item)>1)//例如0-->2，直接切过去
        {
            scrollController.setSkipDuration(true);
            super.setCurrentItem(item,smoothScroll);
            scrollController.setSkipDuration(false);
        }else{

            scrollController.setSkipDuration(false);//其它情况正常滑动
            super.setCurrentItem(item,smoothScroll);
        }
    }
    /**
     * Takes Boolean, so it overloads View.setClickable(boolean) instead of overriding it, and only
     * affects drawing on the current fragment.
     */
    public void setClickable(Boolean state) {
        if(getCurrentFragment()!=null) getCurrentFragment().setDrawClickEnabled(state);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        /*
        ppt模式两边是用黑色填充
        doc模式两边用白色填充
        */
        super.onDraw(canvas);

        // docType is null until loadDocument assigns it, so nothing is filled before a document
        // loads.
        if (!TextUtils.isEmpty(docType)){
            if(docType.equals("PPT")) canvas.drawColor(Color.BLACK);
            else canvas.drawColor(Color.WHITE);
        }

    }

    public void setOnWhiteBoardViewListener(OnWhiteBoardViewListener listener){
        this.listener = listener;
    }
    public void setScanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public interface OnWhiteBoardViewListener{
        void onPageClick();
        void onPageDoubleClick();
        void onPageIdGet(String pageIdList);
        void onImageSizeChange(int width, int height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling disabled, every touch is intercepted; child fragments get none of it and
        // onTouchEvent then reports it as not handled.
        if(scrollEnabled) return super.onInterceptTouchEvent(event);
        return true;//不分发给子元素，拦截本元素的滑动事件
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tag;
        if(scrollEnabled)  {
            // Exceptions from the pager's own touch handling are caught and reported as not
            // handled.
            try {
                tag = super.onTouchEvent(event);
            }catch (Exception e){
                tag = false;
            }
        }else {
            tag = false;
        }
        return tag;
    }

    public void setLaserPenData(Map laserPenMap) {
        if(destroyed) return;
        // Laser data goes only to the fragment at the current index, and only when that index is
        // inside the list.
        if(pageFragments.size()>0 && getCurrentItem()<pageFragments.size()){
            PageFragment fragment = pageFragments.get(getCurrentItem());
            if(fragment!=null) fragment.updateLaserPen(laserPenMap);
        }
    }

    /**
     *  得到当前页的PageFragment
     *   getCurrentItem 是 pageFragment 显示的索引
     */
    private PageFragment getCurrentFragment() {
        // Returns null for an empty list or when the pager index is past the end of the list.
        if(pageFragments.size() == 0) return null;
        else if(getCurrentItem()<pageFragments.size()) return pageFragments.get(getCurrentItem());
        else return null;
    }

    private void initPageListener(){
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//position是pageIndex索引值
                recordPageId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends onPageIdGet for docId plus the four-digit page number only if no stored event belongs
     * to that page and the id has not been requested before. For example, docId "0002" and
     * position 4 give "00020005".
     */
    private void recordPageId(int position) {   //PageIndex
        if(destroyed) return;
        boolean hasRendered=false;

        //1.本地已经有了该page的数据
        for(int i = 0; i< paintDataList.size(); i++){
            if(paintDataList.get(i).getPageID().equals(docId +formatPageId(position))){
                hasRendered = true;
            }
        }

        if(!hasRendered){

            //2.判断是否已经请求过该pageId消息
            boolean hasRequested = false;
            Iterator it = requestedPageIds.keySet().iterator();
            while (it.hasNext()){
                String requestedPageId = (String)it.next();
                if((docId +formatPageId(position)).equals(requestedPageId)){
                    hasRequested = true;
                }
            }

            if(!hasRequested){
                // The id is marked before the listener is called, so each page is requested at
                // most once until resetDocState clears the map.
                requestedPageIds.put(docId +formatPageId(position), "1");
                if( listener!=null){
                    listener.onPageIdGet(docId +formatPageId(position));
                }
            }
        }
    }

    public void setBoardFlag(boolean mode) {
        ScreenMetrics.boardFlag = mode;
        if(getCurrentFragment()!=null) getCurrentFragment().setPageLayoutVisible(mode);
    }

    public void release() {
        // Marks the view destroyed, drops every pending posted page build and clears Glide's
        // memory cache; fragments and paintDataList are left as they are.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if(context!=null) Glide.get(context).clearMemory();
        if(adapter!=null) adapter = null;
    }

    private String formatPageId(int position) {
        // Left-pads the 1-based page number to four digits: position 0 gives "0001" and 41 gives
        // "0042". Negative positions and page numbers above 9999 give an empty string.
        String pageId = String.valueOf(position+1);
        if((position+1)<1) pageId = "";
        else if(pageId.length()==1){
            pageId="000"+pageId;
        }else if(pageId.length()==2){
            pageId="00"+pageId;
        }else if(pageId.length()==3){
            pageId="0"+pageId;
        }else if(pageId.length()!=4){
            pageId = "";
        }
        return pageId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Publishes the pager's available size to ScreenMetrics for other views to read.
            ScreenMetrics.viewHeight = ShapeAnimator.resolveSizeFallback(heightMeasureSpec);// 获取到父类高度
            ScreenMetrics.viewWidth = ShapeAnimator.resolveSize(widthMeasureSpec);
        }catch (IllegalStateException e){
            // Only IllegalStateExceptions whose text contains notifyErrorText trigger
            // notifyDataSetChanged; any other one is dropped.
            if(e.toString().contains(notifyErrorText) && adapter!=null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Every layout pass forces the current page's DrawImageView to redraw.
        if(getCurrentFragment() !=null){
            DrawImageView v = getCurrentFragment().getDrawImageView();
            if(v !=null){
                v.invalidateView();
            }
        }
    }

    private String notifyErrorText = "PagerAdapter#notifyDataSetChanged!";//这是系统报错

    public void setIsKoo(boolean isKoo) {
        ScreenMetrics.isKoo =isKoo;
    }
}
