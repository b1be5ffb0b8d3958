/*
 * Downloads one class at a time as a chain of steps. prePareDownLoad fetches the source
 * description in the background, and GET_DOWNLOAD_INFO parses it and starts a task that sums file
 * lengths. GET_DOWNLOAD_SIZE stores that total and starts the first file. From then on the
 * registered DownLoadService reports through downLoadFinish and downLoadUpdate, which move
 * progerssStatus from PRELOAD through CONFIG and an optional CUT to FLV, taking media files one by
 * one through downFLVInex. After the config file a DataHandler runs on its own thread, and
 * GKCallBack.downLoadFinish fires only once both the last file and that processing are done.
 */
package com.minevan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.dataHandler.DataHandler;
import com.minevan.downService.services.DownLoadService;
import com.minevan.downService.services.DownLoadTask;
import com.minevan.downService.services.GKDownoadCallBack;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownLoadTools;
import com.minevan.vo.DownLoadFilesVo;

import java.util.ArrayList;

public class MineVan implements GKDownoadCallBack {



    private static final String TAG = "MineVan";

    private Context mContext;

    /**
     * 下载回调
     */
    private GKCallBack callBack;

    /**
     * 下载文件
     */
    private DownLoadFilesVo downLoadFilesVo;

    /**
     * 下载service
     */
    private DownLoadService downLoadService = null;

    /**
     * Every FileInfo in the order config, cut, then media. It is rebuilt when a source description
     * is parsed; progress sums getFinished over it, and the size task sums getLength.
     */
    private ArrayList<FileInfo> allFileInfoArray;

    /**
     * 下载进度状态
     */
    private int progerssStatus = PROGRESS_STATUS_FREE;

    /**
     * 当前下载的flv
     */
    private int downFLVInex = 0;

    /**
     * 当前下载进度
     */
    private long allFinished = 0l;
    /**
     * 所有下载的文件
     */
    private int downCount = 0;
    /**
     * 当前下载的班级id
     */
    public String classId;

    /**
     * 数据处理是否完成
     */
    private boolean isDataHadnlerOver = false;

    /**
     * Set when the media list runs out while a callback is registered. Together with
     * isDataHadnlerOver it makes whichever of the two events comes second report the finish.
     */
    private boolean isDownfinish = false;

    /**
     * 数据处理完成标示
     */
    public static final int CONFIG_HANLEROVER = 0x1111003;


    /**
     * 显示最大下载进度 ，在数据没有处理完成的情况下 为95
     */
    private final int MAX_FINISHED_DOWN = 95;

    /**
     * 初始化下载信息
     */
    public final static int GET_DOWNLOAD_INFO = 0x1111001;
    /**
     * 获取下载文件大小
     */
    public final static int GET_DOWNLOAD_SIZE = 0x1111002;
    /**
     * 配置文件下载
     */
    public final static int PROGRESS_STATUS_CONFIG = 1;
    /**
     * 切割文件下载
     */
    public final static int PROGRESS_STATUS_CUT = 2;
    /**
     * flv文件下载
     */
    public final static int PROGRESS_STATUS_FLV = 3;
    /**
     * 下载完成
     */
    public final static int PROGRESS_STATUS_OVER = 4;

    /**
     * 下载准备状态
     */
    public final static int PROGRESS_STATUS_PRELOAD = 5;

    /**
     * Idle state: the initial value, set again by initData and when the media list is exhausted.
     * prePareDownLoad treats FREE and PRELOAD as having nothing to stop.
     */
    public final static int PROGRESS_STATUS_FREE = 6;


    /**
     * 数据处理
     */
    private DataHandler dataHandler;

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addDownLoadLister(GKCallBack callBack){
        this.callBack = callBack;
    }

    public MineVan(){

    }

    /**
     * Clears per-class state before a new class starts. The service, its listener registration and
     * dataHandler are kept; the two completion flags are cleared later, when the config file
     * starts.
     */
    private void initData(){
        allFinished = 0l;
        downCount = 0;
        downFLVInex = 0;
        progerssStatus = PROGRESS_STATUS_FREE;
        mContext = null;
        downLoadFilesVo = null;
        classId = null;
    }

    /**
     * If a file is in progress (context and service exist, status past PRELOAD), it first sends
     * the stop code for that file under the old classId. It then resets state and submits the
     * fetch for the new class. Always returns 0; results arrive through the callback.
     */
    public int prePareDownLoad(Context context, String classId){
        if(mContext != null && downLoadService != null && progerssStatus != PROGRESS_STATUS_FREE && progerssStatus != PROGRESS_STATUS_PRELOAD){
            FileInfo fileInfo = getCurDownData();
            if(fileInfo != null)
                // 立即停止
                downLoadService.startDownlod(mContext, fileInfo, this.classId, 805306370);
        }
        initData();

        // The service is created once and reused for later classes, with this object as its
        // listener.
        if(downLoadService == null){
            downLoadService = new DownLoadService();
            downLoadService.addDownLoadLister(this);
        }
        progerssStatus = PROGRESS_STATUS_PRELOAD;
        this.classId = classId;
        //发送 准备下载
        DownLoadTask.sExecutorService.execute(new InitdownLoadThread(classId));
        mContext = context;
        return 0;
    }

    /**
     * Sends the same stop code as prePareDownLoad for the file most recently started and leaves
     * progerssStatus and the index as they are. Nothing is sent if no file was started or the list
     * has ended. Always returns 0.
     */
    public int stopDownLoad(){
        if(curDownFileInfo != null){
            // 立即停止
            downLoadService.startDownlod(mContext, curDownFileInfo, classId, 805306370);
        }
        return 0;
    }

    /**
     * 获取当前下载数据
     * @return
     */
    private FileInfo getCurDownData(){
        if(downLoadFilesVo == null){
            return null;
        }
        // The file is chosen by state: CONFIG gives the config file, CUT gives the cut file, and
        // any other state gives the media file at downFLVInex.
        if(progerssStatus == PROGRESS_STATUS_CONFIG){
            return downLoadFilesVo.getConfigUrl();
        }else if(progerssStatus == PROGRESS_STATUS_CUT){
            return downLoadFilesVo.getCutUrl();
        }
        return downLoadFilesVo.getFileInfoByIndex(downFLVInex);
    }

    //发送下载信息，805306369 为开始执行
    private void startDownLoad(){

        // Advances one step per call. PRELOAD starts the config file and clears both completion
        // flags; CONFIG with a cut file moves to CUT and starts it; every other case takes the
        // media path below.
        if(progerssStatus == PROGRESS_STATUS_PRELOAD){
            //下载配置文件
            curDownFileInfo = downLoadFilesVo.getConfigUrl();
            downLoadService.startDownlod(mContext, curDownFileInfo, classId, 805306369);
            isDataHadnlerOver = false;
            isDownfinish = false;

        }else if(progerssStatus == PROGRESS_STATUS_CONFIG && downLoadFilesVo.getCutUrl() != null){
            progerssStatus = PROGRESS_STATUS_CUT;
            curDownFileInfo = downLoadFilesVo.getCutUrl();
            downLoadService.startDownlod(mContext, curDownFileInfo, classId, 805306369);
        }else{

            //当下载完配置文件或者切割文件时，重置flv下载
            if(progerssStatus == PROGRESS_STATUS_CUT || (progerssStatus == PROGRESS_STATUS_CONFIG && downLoadFilesVo.getCutUrl() == null)){
                // Coming from CUT, or from CONFIG without a cut file, the media index restarts at
                // 0. Each later call in FLV raises it by one, until getFileInfoByIndex returns
                // null.
                progerssStatus = PROGRESS_STATUS_FLV;
                downFLVInex = 0;
            }else{
                downFLVInex ++;
            }

            FileInfo fileInfo = downLoadFilesVo.getFileInfoByIndex(downFLVInex);

            if(fileInfo != null){
                curDownFileInfo = downLoadFilesVo.getFileInfoByIndex(downFLVInex);
                downLoadService.startDownlod(mContext, curDownFileInfo, classId, 805306369);
            }else{
                //当下载完成时，调用回调
                progerssStatus = PROGRESS_STATUS_FREE;
                // The finish is reported here only if data handling has already ended; otherwise
                // the CONFIG_HANLEROVER handler reports it once isDownfinish is set.
                if(callBack != null){
                    if(isDataHadnlerOver)
                        callBack.downLoadFinish(downLoadFilesVo.getClassId());
                    isDownfinish = true;
                }
                curDownFileInfo = null;
            }
        }
    }

    /**
     * The file last handed to the service to start; stopDownLoad uses it, and it is set to null
     * when the media list ends.
     */
    private FileInfo curDownFileInfo;


    /**
     * The reported percentage comes from summing getFinished over allFileInfoArray against the
     * total stored by the size step, not from the increment passed in. Example: 960 of 1000 gives
     * 96, which is reported as 95 while data handling runs and as 96 after it ends.
     */
    @Override
    public void downLoadUpdate(int id, long finished) {
        if(callBack != null){

            allFinished = allFinished + finished;
            int fileFinished = getAllFileFinishedSize();

            int progress = (int)(fileFinished * 100d/downLoadFilesVo.getTotalSize());
            if(MAX_FINISHED_DOWN < progress && !isDataHadnlerOver){
                callBack.downLoadUpdate(classId, MAX_FINISHED_DOWN);
            }else{
                callBack.downLoadUpdate(classId, progress);
            }
        }
    }

    /**
     * Finishing in PRELOAD means the config file is done: status becomes CONFIG and a DataHandler
     * processes the class on a new thread. Meanwhile startDownLoad picks the next file.
     */
    @Override
    public void downLoadFinish(int id) {
        if(progerssStatus == PROGRESS_STATUS_PRELOAD){
            if(downLoadFilesVo.getConfigUrl() != null){
                progerssStatus = PROGRESS_STATUS_CONFIG;

                //数据处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dataHandler = new DataHandler();
                            dataHandler.startHandlerData(classId);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("result", 1);
                            msg.what = CONFIG_HANLEROVER;
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }catch (Exception e){
                            // An empty message has no "result" entry, so getInt reads 0 and the
                            // handler reports DOWNERROR_ERROR instead of marking data handling
                            // done.
                            System.out.print(e.getMessage());
                            mHandler.sendEmptyMessage(CONFIG_HANLEROVER);
                        }
                    }
                }).start();
            }

        }else if(progerssStatus == PROGRESS_STATUS_CONFIG){
            if(downLoadFilesVo.getCutUrl() != null){
                progerssStatus = PROGRESS_STATUS_CUT;
            }else{
                progerssStatus = PROGRESS_STATUS_FLV;
            }
        }
        // Runs after every finish, so the next file starts while data handling may still be
        // running.
        startDownLoad();
    }

    @Override
    public void downLoadError(int code) {

    }

    @Override
    public void getDownFileSizeOver() {

    }

    /**
     * 获取远程服务下载信息
     */
    class InitdownLoadThread extends Thread{
        /**
         * Holds the id passed at submission, so a later change to MineVan.classId does not alter
         * this fetch.
         */
        String classId = null;
        public InitdownLoadThread(String classId){
            this.classId = classId;
        }

        @Override
        public void run() {
            // Runs on the shared executor; only the message carries the text back to mHandler's
            // thread.
            String value  = DownLoadTools.getDownLoadSourcesStr(classId);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("downloadinfo", value);
            msg.what = GET_DOWNLOAD_INFO;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * One for the config file, plus the media entries, plus one if a cut file exists. For example,
     * 3 media files and a cut file give 5. The result is only stored in downCount.
     */
    private int getAllDownSize(){
        int count = 1;
        if(downLoadFilesVo != null && downLoadFilesVo.getMediaUrlArr() != null){
            count += downLoadFilesVo.getMediaUrlArr().size();
        }
        if(downLoadFilesVo.getCutUrl() != null)
            count++;
        return count;
    }

    /**
     * Adds up getFinished of every non-null entry as an int; downLoadUpdate uses it as the
     * numerator.
     */
    private int getAllFileFinishedSize(){
        int size = 0;
        for(int i = 0 ; i < allFileInfoArray.size() ; i ++){
            FileInfo fileInfo = allFileInfoArray.get(i);
            if(fileInfo != null)
            size += fileInfo.getFinished();
        }
        return size;
    }

    /**
     * 将所有下载信息放入数组管理
     * @param downLoadFilesVo
     * @return
     */
    private ArrayList<FileInfo> formatDownLoadInfoToArray(DownLoadFilesVo downLoadFilesVo){
        // Same order in which startDownLoad fetches the files. An absent config or cut file is
        // left out rather than added as null.
        ArrayList<FileInfo> array = new ArrayList<FileInfo>();
        if(downLoadFilesVo.getConfigUrl() != null)
            array.add(downLoadFilesVo.getConfigUrl());
        if(downLoadFilesVo.getCutUrl() != null)
            array.add(downLoadFilesVo.getCutUrl());
        if(downLoadFilesVo.getMediaUrlArr() != null){
            for(int i = 0 ; i < downLoadFilesVo.getMediaUrlArr().size() ; i ++){
                array.add(downLoadFilesVo.getMediaUrlArr().get(i));
            }
        }
        return array;
    }

    /**
     * Sums getLength of every non-null entry on the executor and posts the total as
     * GET_DOWNLOAD_SIZE.
     */
    class InitDownSizeThread extends Thread{
        ArrayList<FileInfo> allFileInfoArray = null;
        public InitDownSizeThread(ArrayList<FileInfo> allFileInfoArray){
            this.allFileInfoArray = allFileInfoArray;
        }
        @Override
        public void run() {
            long size = 0;
            for(int i = 0 ; i < allFileInfoArray.size() ; i ++){
                FileInfo fileInfo = allFileInfoArray.get(i);
                if(fileInfo != null)
                    size += fileInfo.getLength();
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putLong("size", size);
            msg.what = GET_DOWNLOAD_SIZE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs MineVan, and every case below runs there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            bundle = msg.getData();
            switch (msg.what) {
                case CONFIG_HANLEROVER:{
                    int result = bundle.getInt("result");
                    if (result == 1) {
                            // When isDownfinish is already set, data handling is the later of the
                            // two events, so the finish is reported here.
                            isDataHadnlerOver = true;
                            if(isDownfinish)
                                callBack.downLoadFinish(downLoadFilesVo.getClassId());
                    } else if (callBack != null) {
                        callBack.downError(classId, Param.DOWNERROR_ERROR);
                    }
                    break;
                }
                case GET_DOWNLOAD_INFO: {
                    String value = bundle.getString("downloadinfo");
                    // A null result or unparsable text stops the chain: no size request and no download start.
                    if (value != null) {
                        downLoadFilesVo = DownLoadTools.formatDownLoadVoformJson(value,classId);
                        if (downLoadFilesVo == null)
                            break;
                        // The ordered list must exist before the size task and before any progress
                        // update, since both read it.
                        allFileInfoArray = formatDownLoadInfoToArray(downLoadFilesVo);
                        downCount = getAllDownSize();
                        DownLoadTask.sExecutorService.execute(new InitDownSizeThread(allFileInfoArray));
                    }
                    break;
                }
                case GET_DOWNLOAD_SIZE:{
                    // Stored before startDownLoad, because downLoadUpdate divides by this total.
                    downLoadFilesVo.setTotalSize(bundle.getLong("size"));
                    startDownLoad();
                    break;
                }
                default:
                    break;
            }
        }
    };

}
