/*
 * Downloads one lesson's resources and reports to a GKPlayBackDownloadCallBack: first a config
 * file (with cut.xml fetched alongside), then a media file list parsed from it, then each media
 * file in turn. prePareDownLoad starts a run. DownLoadService calls back downLoadUpdate,
 * downLoadFinish and downLoadError. Worker threads on DownLoadTask.sExecutorService post results
 * to mHandler, which moves the run forward. Shared state is progerssStatus (FREE, then CONFIG,
 * then FLV, and back to FREE on stop) and downFinished, a 0–100 percentage whose low values 8, 9
 * and 10 also mark config progress. addDownLoadLister and setDownRoomParams must run before
 * prePareDownLoad, since callBack is used there without a null check.
 */
package com.minevan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.dataHandler.DataHanderUtils;
import com.minevan.dataHandler.DataHandler;
import com.minevan.downService.services.DownLoadService;
import com.minevan.downService.services.DownLoadTask;
import com.minevan.downService.services.GKDownoadCallBack;
import com.minevan.download.db.ThreadDAO;
import com.minevan.download.db.ThreadDAOImpl;
import com.minevan.download.entites.FileInfo;
import com.minevan.download.entites.ThreadInfo;
import com.minevan.utils.DownLoadTools;
import com.minevan.vo.DownLoadFilesVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步下载类
 */
public class MineVanClass implements GKDownoadCallBack, IGKdownLoad {

    private static final String TAG = "MineVan";

    /**
     * Message.what codes that the worker threads post to mHandler; the switch in handleMessage
     * picks its branch by these values.
     */
    public static final int CONFIG_HANLEROVER = 17895427;// 数据处理线程完成
    public static final int GET_DOWNLOAD_INFO = 17895425;// 获取下载文件信息
    public static final int GET_DOWNLOAD_SIZE = 17895426;// 获取下载文件完毕
    public static final int GET_DOWNLOAD_SPEED_INFO = 17895428;// 下载速度信息
    public static final int INITFULE_ERROR = 17895430;// 初始化文件出错
    public static final int RESTART_DOWN_CONFIG = 17895429;// 需要从新下载配置文件
    public static final int MAX_COUNT_NOSPEED = 17895431;// 超过无速度的最大次数

    public static final int PROGRESS_STATUS_CONFIG = 1;// 状态获取配置文件
    public static final int PROGRESS_STATUS_CUT = 2;// 状态获切片次数
    public static final int PROGRESS_STATUS_FLV = 3;// 状态获取录课大小
    public static final int PROGRESS_STATUS_OVER = 4;// 状态获下载完成
    public static final int PROGRESS_STATUS_PRELOAD = 5;// 状态下载预加载文件
    public static final int PROGRESS_STATUS_FREE = 6;// 释放状态

    /**
     * Media files parsed from the config. The list is also serialized to the downResources path,
     * which prePareDownLoad and goOnStartDownLoad read back to resume.
     */
    private ArrayList<FileInfo> allFileInfoArray; // 下载的文件信息
    private DataHandler dataHandler;
    /**
     * FREE means idle: prePareDownLoad returns 3 in any other state, and the speed monitor and
     * initDownResThread stop working once it returns to FREE.
     */
    private int progerssStatus = PROGRESS_STATUS_FREE; // 当前服务状态
    private DownLoadService downLoadService = null;
    private String configUrl;
    private Context mContext;
    /**
     * The FileInfo last handed to downLoadService; stopDownLoad does nothing while it is null.
     */
    private FileInfo curDownFileInfo;
    /**
     * Only the latest monitor is kept; a replaced one is told to end through its isOver flag.
     */
    private downSpeedThread mDownSpeedThread;
    /**
     * Index of the next entry in allFileInfoArray to start. initData and stopDownLoad reset it to
     * 0, so a new run starts again from the first entry.
     */
    private int downFileArrayIndex = 0;

    private DownLoadFilesVo downLoadFilesVo; // 下载文件信息
    /**
     * Expected total size, supplied through setAllSize; a value of 0 makes prePareDownLoad fetch
     * the config again instead of resuming.
     */
    private long allSize = 0; // 所有文件大小
    private int downCount = 0;
    private boolean isDataHadnlerOver = false;// 处理数据线程是否完成
    private boolean isDownfinish = false;// 是否完成下载
    private final int MAX_FINISHED_DOWN = 100;

    public String classId;// 课程id
    private GKPlayBackDownloadCallBack callBack;
    public DownRoomParams downRoomParams; // 下载参数
    /**
     * Request parameters attached to every FileInfo this class creates or starts.
     */
    public Map<String, String> paramsMap; // 默认参数

    /**
     * Status sent to callBack.downStatus: 8 at first, 10 once the config is downloaded or parsed,
     * 100 once media files are downloading.
     */
    private int downLoad_status = 8;// 下载状态

    /**
     * Last reported percentage. While the config is being handled it is 9 after the config
     * download and 10 after the file list exists; prePareDownLoad compares it with 8, 10 and
     * MAX_FINISHED_DOWN.
     */
    public long downFinished = 0; // 下载进度

    /**
     * Set by stopDownLoad and cleared by prePareDownLoad; startDownLoad, the speed monitor and
     * several handler branches check it and stop instead of going on.
     */
    public boolean isStop = false; // 是否结束
    public String webClassId = ""; // 课程ID


    public String verUrl = "";

    @Override
    public void addDownLoadLister(GKPlayBackDownloadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public void setWebdownId(String webClassId) {
        this.webClassId = webClassId;
    }

    @Override
    public void setDownRoomParams(DownRoomParams _params) {
        // A new map is built on each call, so FileInfo objects that already took the old map keep
        // it.
        this.downRoomParams = _params;
        paramsMap = new HashMap<String, String>();
        paramsMap.put("classid", _params.classId);
        paramsMap.put("p", _params.p);
        paramsMap.put("customer", _params.customer);
        paramsMap.put("method", Param.methodName);
        paramsMap.put("service", Param.serviceName);
    }

    @Override
    public void setVerUrl(String verUrl) {
        this.verUrl = verUrl;
    }

    @Override
    public void setDownFinished(long isDownfinised) {
        this.downFinished = isDownfinised;
    }

    /**
     * Resets per-run fields but leaves allSize, downFinished and allFileInfoArray alone, because
     * those decide whether prePareDownLoad resumes; classId and mContext are cleared, so callers
     * must set them again afterwards.
     */
    private void initData() {
        downCount = 0;
        downFileArrayIndex = 0;
        progerssStatus = PROGRESS_STATUS_FREE;
        mContext = null;
        downLoadFilesVo = null;
        classId = null;
        isStop = false;
    }

    // 是否需要重新下载配置文件
    private boolean isNeedRestartDownLoad() {
        if (this.downFinished < 8)
            return true;
        return false;
    }

    @Override
    public synchronized int prePareDownLoad(Context context, String classId) {
        int flag = 0;
        // Complete only when downFinished has reached MAX_FINISHED_DOWN and allSize is nonzero, so
        // a fresh object with both at 0 never counts as finished.
        if (this.downFinished == MAX_FINISHED_DOWN && this.allSize != 0 && this.downFinished != 0) {
            /**
             * 已下载完成
             */
            callBack.downError(this.webClassId, classId, 3001);
            flag = 2;
        } else if (progerssStatus != PROGRESS_STATUS_FREE) {
            flag = 3;
        } else {
            this.isStop = false;
            // Must run before classId and mContext are assigned below, because it clears them.
            initData();
            this.dataHandler = new DataHandler();
            if (null == this.downLoadService) {
                this.downLoadService = new DownLoadService();
                this.downLoadService.addDownLoadLister(this);
            }
            this.downLoadFilesVo = new DownLoadFilesVo();
            // Any saved file list raises downFinished to 10. With allSize above 0 the resume
            // branch is then taken; with allSize 0 the config is fetched again.
            allFileInfoArray = (ArrayList<FileInfo>) DataHanderUtils.loadFileData(Param.DOWNLOAD_PATH + "/" + classId + "/" + "downResources");
            //存在已下载文件
            if (null != allFileInfoArray) {
                downFinished = 10;
            }
//如果下载进度大于某个值  就不从新下载 配置文件直接下载设置的流文件
            if (!isNeedRestartDownLoad() && 0 < this.allSize) {
                this.classId = classId;
                this.downLoadFilesVo.setTotalSize(this.allSize);
                this.mContext = context;
                goOnStartDownLoad();
                flag = 1;
            } else {
                // The config URL is the base for the download type, then classId/classId.new.xml.
                // classId must parse as an int for the FileInfo below.
                this.configUrl = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv) + classId + "/" + classId + ".new.xml";
                progerssStatus = PROGRESS_STATUS_CONFIG;
                this.classId = classId;
                FileInfo fileInfo = new FileInfo(Integer.parseInt(classId), this.configUrl, DownLoadTools.getFileNameByUrl(configUrl), 0, 0);
                fileInfo.setDirName(classId);
                fileInfo.setId(Integer.parseInt(classId));
                fileInfo.setFileType(0);
                fileInfo.setDownType(downMp4OrFlv);
                //设置配置文件path
                this.downLoadFilesVo = new DownLoadFilesVo();
                downLoadFilesVo.setConfigUrl(fileInfo);
                this.curDownFileInfo = fileInfo;
                fileInfo.setParams(this.verUrl);
                fileInfo.setClassId(classId);
                fileInfo.setParamsMap(paramsMap);
//创建配置文件下载
                this.downLoadService.startDownlodForCreateFile(context, fileInfo, classId, 805306369);
                // 设置下载速度线程状态
                if (null != this.mDownSpeedThread) {
                    this.mDownSpeedThread.isOver = true;
                }
                this.mDownSpeedThread = new downSpeedThread(this.curDownFileInfo);
                DownLoadTask.sExecutorService.execute(this.mDownSpeedThread);
                this.mContext = context;
                // 把下载状态传递到源出
                this.callBack.downStatus(this.webClassId, downLoad_status);

                // 下载切片信息到本地
                String url = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv) + classId + "/cut.xml";
                
                DownLoadTask.sExecutorService.execute(new downCutFileThread(classId, "cut.xml", url, this.verUrl, this.paramsMap, downMp4OrFlv));
            }
        }
        return flag;
    }

    /*
     * 继续下载
     */
    private synchronized void goOnStartDownLoad() {
        if (this.downFinished < 10) { // 下载配置文件
            this.progerssStatus = PROGRESS_STATUS_CONFIG;
            downLoadFinish(1);
        } else {
            allFileInfoArray = (ArrayList<FileInfo>) DataHanderUtils.loadFileData(Param.DOWNLOAD_PATH + "/" + classId + "/" + "downResources");
            if (null != allFileInfoArray) {
                for (int i = 0; i < allFileInfoArray.size(); i++) {
                    FileInfo fileInfo = allFileInfoArray.get(i);
                    if (fileInfo != null) {
                        // Only files that have thread records get their finished count rebuilt as
                        // the sum over those threads; others keep the deserialized value.
                        if (mDao.isExistsByUrlAndThreadId(fileInfo.getUrl(), fileInfo.getClassId())) {// 查看任务是否已经存在任务列表中
                            List<ThreadInfo> threads = mDao.getThreadsByUrlAndClassId(fileInfo.getUrl(), fileInfo.getClassId());
                            if (null != threads) {
                                long realFinish = 0;
                                for (int j = 0; j < threads.size(); j++) {
                                    realFinish += threads.get(j).getFinished();
                                }
                                // 更新已下载进度
                                fileInfo.setFinished(realFinish);
                            }
                        }
                        fileInfo.setParams(this.verUrl);
                    }
                }
                this.progerssStatus = PROGRESS_STATUS_FLV;
                // The config entry is sized as whatever allSize holds beyond the media lengths,
                // with finished equal to length so it counts as done. For example, allSize 1000
                // and media lengths 900 give a 100/100 config entry.
                long realSize = getAllfilesize();
                long otherSize = this.allSize - realSize;
                this.configUrl = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv) + classId + "/" + classId + ".new.xml";
                FileInfo fileInfo = new FileInfo(Integer.parseInt(classId), configUrl, DownLoadTools.getFileNameByUrl(configUrl), 0, 0);
                fileInfo.setDirName(classId);
                fileInfo.setId(Integer.parseInt(classId));
                fileInfo.setFileType(0);
                downLoadFilesVo.setConfigUrl(fileInfo);
                fileInfo.setParams(this.verUrl);
                fileInfo.setClassId(classId);
                fileInfo.setFinished(otherSize);
                fileInfo.setLength(otherSize);
                downLoadFilesVo.setMediaUrlArr(allFileInfoArray);
                downLoadFinish(1);
            } else {
                this.progerssStatus = PROGRESS_STATUS_CONFIG;
                downLoadFinish(1);
            }
        }
    }

    /**
     * 刷新下载进度条
     */
    @Override
    public void downLoadUpdate(int thread_id, long curSize) {
        if (null != this.callBack && progerssStatus != PROGRESS_STATUS_CONFIG) {
            long fileFinishedSize = getAllFileFinishedSize();
            long allSize = this.downLoadFilesVo.getTotalSize();
            if (fileFinishedSize >= allSize) {
                fileFinishedSize = allSize;
            }
            int percent = (int) (fileFinishedSize * 100.0 / this.downLoadFilesVo.getTotalSize());
            if (percent > 100) {
                percent = 100;
            }
            double curDownSize = DownLoadTools.formatNumber(fileFinishedSize / (1024 * 1024.0), 2);
            double allDownSize = DownLoadTools.formatNumber(this.downLoadFilesVo.getTotalSize() / (1024 * 1024.0), 2);
            // When the two-decimal MB values make the current size exceed the total, 99 is
            // reported instead of 100.
            if (100 == percent && allDownSize < curDownSize) {
                percent = 99;
            }
            this.callBack.downSize(this.webClassId, curDownSize, allDownSize);
            if (100 < percent && !isDataHadnlerOver) {
                this.callBack.downLoadUpdate(this.webClassId, classId, 100);
                this.downFinished = 100;
            } else {
                // downFinished follows the reported percent, so prePareDownLoad sees 100 after a
                // complete run.
                this.callBack.downLoadUpdate(this.webClassId, classId, percent);
                this.downFinished = percent;
            }
        }
    }

    /**
     * 文件下载完成后操作
     */
    @Override
    public void downLoadFinish(int downType) {
        // 配置文件下载完毕，解析配置并初始化资源文件
        if (this.progerssStatus == PROGRESS_STATUS_CONFIG) {
            this.progerssStatus = PROGRESS_STATUS_FLV;
            DownLoadTask.sExecutorService.execute(new initDownResThread(classId));
            downLoad_status = 10;
            this.downFinished = 9;
            this.callBack.downStatus(this.webClassId, downLoad_status);
        } else {
            if (this.downLoad_status != 100) {
                this.downLoad_status = 100;
                this.callBack.downStatus(this.webClassId, downLoad_status);
            }
            startDownLoad();
        }
    }

    @Override
    public synchronized int stopDownLoad() {
        int flag = 0;
        if (null != this.curDownFileInfo) {
            this.downLoadService.startDownlod(this.mContext, this.curDownFileInfo, this.classId, 805306370);
            this.progerssStatus = PROGRESS_STATUS_FREE;
            this.downFileArrayIndex = 0;
            this.isStop = true;
        }
        return flag;
    }

    // 下载下一个文件
    private void startDownLoad() {
        if (isStop) {
            stopDownLoad();
        } else {
            if (null != this.allFileInfoArray && 0 != this.allFileInfoArray.size()) {
                if (this.downFileArrayIndex >= allFileInfoArray.size()) {
                    if (null != this.callBack) {
                        double allDownSize = DownLoadTools.formatNumber(this.downLoadFilesVo.getTotalSize() * 1.0 / (1024 * 1024), 2);
                        this.callBack.downSize(this.webClassId, allDownSize, allDownSize);
                        this.callBack.downLoadUpdate(this.webClassId, classId, 100);
                        this.callBack.downLoadFinish(this.webClassId);
                        this.isDownfinish = true;
                        this.downFinished = 100;
                    }
                } else {
                    FileInfo fileInfo = allFileInfoArray.get(downFileArrayIndex);
                    // The index advances before the service starts, so a later downLoadFinish
                    // moves on to the following entry.
                    this.downFileArrayIndex = this.downFileArrayIndex + 1;
                    fileInfo.setParamsMap(paramsMap);
                    fileInfo.setDownType(downMp4OrFlv);
                    this.curDownFileInfo = fileInfo;
                    this.downLoadService.startDownlod(mContext, fileInfo, classId, 805306369);
                    if (null != this.mDownSpeedThread) {
                        this.mDownSpeedThread.isOver = true;
                    }
                    this.mDownSpeedThread = new downSpeedThread(this.curDownFileInfo);
                    DownLoadTask.sExecutorService.execute(this.mDownSpeedThread);
                }
            } else {
                this.callBack.downError(this.webClassId, this.classId, 1003);
            }
        }
    }

    /**
     * Adds the config entry's length rather than its finished count, so the config always counts
     * as complete. With a null list it returns 0 and the config is not counted.
     */
    private long getAllFileFinishedSize() {
        long realSize = 0;
        if (null != this.allFileInfoArray) {
            for (int i = 0; i < allFileInfoArray.size(); i++) {
                FileInfo fileInfo = allFileInfoArray.get(i);
                if (fileInfo != null) {
                    realSize += fileInfo.getFinished();
                }
            }
            if (null != this.downLoadFilesVo && null != this.downLoadFilesVo.getConfigUrl()) {
                realSize += this.downLoadFilesVo.getConfigUrl().getLength();
            }
        } else {
            realSize = 0;
        }
        return realSize;
    }

    /**
     * Sums media lengths only; goOnStartDownLoad subtracts this from allSize to size the config
     * entry.
     */
    private long getAllfilesize() {
        long realSize = 0;
        if (null != this.allFileInfoArray) {
            for (int i = 0; i < allFileInfoArray.size(); i++) {
                FileInfo fileInfo = allFileInfoArray.get(i);
                if (fileInfo != null) {
                    realSize += fileInfo.getLength();
                }
            }
        } else {
            realSize = 0;
        }
        return realSize;
    }

    @Override
    public void getDownFileSizeOver() {

    }

    @Override
    public void setDoFinished(long downFinishNum) {
        this.downFinished = downFinishNum;
    }

    @Override
    public void setAllSize(long size) {
        this.allSize = size;
    }
    
    /**
     * Refreshes the service, then copies the current verUrl onto every listed file; with no list
     * it does nothing.
     */
    @Override
    public void updateclassInfo() {
        if(this.allFileInfoArray != null){
            this.downLoadService.updateclassInfo();
            for (int i = 0; i < allFileInfoArray.size(); i++) {
                FileInfo fileInfo = allFileInfoArray.get(i);
                if (fileInfo != null) {
                    fileInfo.setParams(this.verUrl);
                }
            }
        }
    }

    @Override
    public void downLoadError(int e) {
        this.callBack.downError(this.webClassId, classId, e);
    }

    /**
     * 下载速度线程
     */

    class downSpeedThread extends Thread {
        private static final String TAG = "downSpeedThread";
        private final FileInfo fileInfo;
        private long curSize = 0;
        private boolean isOver = false;
        private int  maxCountForNoSpeed; //超过没速度的最大次数
        
        public downSpeedThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            this.curSize = fileInfo.getFinished();
            isOver = false;
            
        }

        @Override
        public void run() {
            // 出现异常时继续监测
            while (true) {
                try {
                    // The loop exits once stopDownLoad or RESTART_DOWN_CONFIG sets the status back
                    // to FREE.
                    while (MineVanClass.this.progerssStatus != PROGRESS_STATUS_FREE) {
                        sleep(1000);
                        long downLoadsize =  fileInfo.getFinished() - curSize;
                        if(downLoadsize == 0){
                            maxCountForNoSpeed++;
                        }else{
                            maxCountForNoSpeed = 0;
                        }
                        if (this.fileInfo.getFinished() == this.fileInfo.getLength() || MineVanClass.this.isStop || isOver) {
                            // A final sample is posted only when no earlier sample was taken; it
                            // is the change divided by 1024 and then by 2.
                            if(curSize == 0){
                                this.curSize = fileInfo.getFinished();
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("speed", (int)downLoadsize / 1024 / 2);
                                msg.what = GET_DOWNLOAD_SPEED_INFO;
                                msg.setData(bundle);
                                MineVanClass.this.mHandler.sendMessage(msg);
                            }
                            break;
                        }else{
                            if(maxCountForNoSpeed <= 30){
                                // The baseline moves only while speed is still being reported; in
                                // the no-speed branch the loop breaks instead.
                                this.curSize = fileInfo.getFinished();
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("speed", (int)downLoadsize / 1024);
                                msg.what = GET_DOWNLOAD_SPEED_INFO;
                                msg.setData(bundle);
                                MineVanClass.this.mHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                msg.what = MAX_COUNT_NOSPEED;
                                msg.setData(bundle);
                                MineVanClass.this.mHandler.sendMessage(msg);
                                break;
                            }
                        }
                    }
                    // A normal exit returns here; the outer loop repeats only after an exception,
                    // which restarts sampling.
                    return;
                } catch (Exception e) {

                }
            }

        }

    }

    /*
     * 下载切片文件线程
     */
    class downCutFileThread extends Thread {

        public String classId;
        public String fileName;
        public String url;
        public String params;
        private Map<String, String> paramMap = null;
        private int downType = 1;

        public downCutFileThread(String classId, String fileName, String url, String params) {
            this.classId = classId;
            this.fileName = fileName;
            this.url = url;
            this.params = params;
        }

        public downCutFileThread(String classId, String fileName, String url, String params, Map<String, String> paramMap, int downType) {
            this.classId = classId;
            this.fileName = fileName;
            this.url = url;
            this.params = params;
            this.paramMap = paramMap;
            this.downType = downType;
        }

        @Override
        public void run() {
            DownLoadTools.downCutFile(this.classId, this.fileName, this.url, this.params, this.paramMap, this.downType);
        }

    }

    /*
     * 下载资源初始化线程
     */
    class initDownResThread extends Thread {

        String classId = null;

        public initDownResThread(String classId) {
            this.classId = classId;
        }

        @Override
        public void run() {
            ArrayList<FileInfo> fileArray = MineVanClass.this.dataHandler.startHandlerData(classId, MineVanClass.this.downMp4OrFlv); // 解析数据
            if (null == fileArray) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                msg.what = RESTART_DOWN_CONFIG;
                msg.setData(bundle);
                MineVanClass.this.mHandler.sendMessage(msg);
            } else {
                long fileAllSize = 0;
                for (int i = 0; i < fileArray.size(); i++) { // 获得文件大小，并且创建文件
                    FileInfo fileInfo = fileArray.get(i);
                    if (fileInfo != null) {
                        fileInfo.setParams(MineVanClass.this.verUrl);// 设置VERURL
                        fileInfo.setClassId(classId);// 设置classId
                        fileInfo.setDownType(MineVanClass.this.downMp4OrFlv);
                        fileInfo.setParamsMap(MineVanClass.this.paramsMap);
                        Object obj = DownLoadTools.initFileSizeAndCreateFile(fileInfo);
                        // A null result posts an error without an errorCode, so the handler reads
                        // the Bundle default 0. A FREE status means the run was stopped, so the
                        // thread quits without posting.
                        if (null == obj) { // 初始化文件出现问题
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("initFileError", fileArray);
                            msg.what = INITFULE_ERROR;
                            msg.setData(bundle);
                            MineVanClass.this.mHandler.sendMessage(msg);
                            return;
                        } else if(MineVanClass.this.progerssStatus == PROGRESS_STATUS_FREE){
                            return;
                        }else if (!(obj instanceof FileInfo)) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("errorCode", Integer.parseInt(String.valueOf(obj)));
                            bundle.putSerializable("initFileError", fileArray);
                            msg.what = INITFULE_ERROR;
                            msg.setData(bundle);
                            MineVanClass.this.mHandler.sendMessage(msg);
                            return;
                        }
                        fileAllSize += fileInfo.getLength();
                    }
                }
                DataHanderUtils.writeObjectIntoLocal(Param.DOWNLOAD_PATH + "/" + classId + "/" + "downResources", fileArray);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("size", fileAllSize);// 文件大小
                bundle.putSerializable("downinfo", fileArray); // 文件信息
                msg.what = GET_DOWNLOAD_INFO;
                msg.setData(bundle);
                MineVanClass.this.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so these
     * branches run there, one message at a time. Branches that check isStop stop the run instead
     * of acting.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            Bundle bundle = msg.getData();
            switch (msg.what) {

            case GET_DOWNLOAD_INFO: { // 获取文件下载任务信息
            	if(MineVanClass.this.isStop){
            		stopDownLoad();
            		break;
            	}
                // The config entry is built here only when none exists, sized as allSize minus the
                // media total. The total becomes media plus config length; for example, 900 + 100
                // gives 1000.
                long allsize = bundle.getLong("size");
                if (MineVanClass.this.downLoadFilesVo.getConfigUrl() == null) {
                    long otherSize = MineVanClass.this.allSize  - allsize;
                    MineVanClass.this.configUrl = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv) + MineVanClass.this.classId + "/" + MineVanClass.this.classId + ".new.xml";
                    FileInfo fileInfo = new FileInfo(Integer.parseInt(MineVanClass.this.classId), MineVanClass.this.configUrl, DownLoadTools.getFileNameByUrl(MineVanClass.this.configUrl), 0, 0);
                    fileInfo.setDirName(MineVanClass.this.classId);
                    fileInfo.setId(Integer.parseInt(MineVanClass.this.classId));
                    fileInfo.setFileType(0);
                    MineVanClass.this.downLoadFilesVo.setConfigUrl(fileInfo);
                    fileInfo.setParams(MineVanClass.this.verUrl);
                    fileInfo.setClassId(MineVanClass.this.classId);
                    fileInfo.setFinished(otherSize);
                    fileInfo.setLength(otherSize);
                }
                long realSize = MineVanClass.this.downLoadFilesVo.getConfigUrl().getLength();
                long all = allsize + realSize;
                MineVanClass.this.downLoadFilesVo.setTotalSize(all);
                // 没有可下载的数据
                if (MineVanClass.this.downLoadFilesVo.getTotalSize() == 0) {
                    stopDownLoad();
                    MineVanClass.this.callBack.downError(MineVanClass.this.webClassId, MineVanClass.this.classId, 1003);
                } else {
                    MineVanClass.this.allFileInfoArray = (ArrayList<FileInfo>) bundle.getSerializable("downinfo");
                    MineVanClass.this.downLoadFilesVo.setMediaUrlArr(MineVanClass.this.allFileInfoArray);
                    MineVanClass.this.downLoadFilesVo.setClassId(MineVanClass.this.classId);
                    MineVanClass.this.downLoad_status = 10;
                    // Reports downLoad_status (10) as the progress value, matching downFinished
                    // set next.
                    MineVanClass.this.callBack.downLoadUpdate(MineVanClass.this.webClassId, MineVanClass.this.classId, MineVanClass.this.downLoad_status);
                    MineVanClass.this.downFinished = 10;
                    // The first media file is started before downInfo and downStatus reach the
                    // callback.
                    startDownLoad();
                    MineVanClass.this.callBack.downInfo(MineVanClass.this.webClassId, MineVanClass.this.classId, MineVanClass.this.downLoadFilesVo.getTotalSize());
                    MineVanClass.this.callBack.downStatus(MineVanClass.this.webClassId, MineVanClass.this.downLoad_status);
                }
                break;
            }
            case GET_DOWNLOAD_SPEED_INFO:{
            	if(MineVanClass.this.isStop){
            		stopDownLoad();
            		break;
            	}
                if (MineVanClass.this.progerssStatus >= PROGRESS_STATUS_CONFIG) {
                    MineVanClass.this.callBack.downSpeed(MineVanClass.this.webClassId, bundle.getInt("speed"));
                }
                break;
            }
            case INITFULE_ERROR: {
                // Bundle.getInt returns 0 when the sender put no code.
                int code = bundle.getInt("errorCode");
                MineVanClass.this.callBack.downError(MineVanClass.this.webClassId, MineVanClass.this.classId, code);
                break;
            }
            case MAX_COUNT_NOSPEED:{
                // Both branches stop the run. Only a run that was still active is restarted,
                // through the callback one second later, with the stored context and room
                // parameters.
                if(MineVanClass.this.progerssStatus == PROGRESS_STATUS_FREE){
                    MineVanClass.this.stopDownLoad();
                }else{
                	MineVanClass.this.stopDownLoad();
                	 Handler mHandler = new Handler();
                	mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							MineVanClass.this.callBack.restartDownLoad(mContext, downRoomParams);
						}
					}, 1000);
                }
                break;
            }
            case RESTART_DOWN_CONFIG: {
            	if(MineVanClass.this.isStop){
            		stopDownLoad();
            		break;
            	}
                // Clearing the list, downFinished and allSize, then setting FREE, lets the
                // restarted prePareDownLoad run and take the fresh config path.
                cleanCacheData();
                MineVanClass.this.progerssStatus = PROGRESS_STATUS_FREE;
                MineVanClass.this.callBack.restartDownLoad(mContext, downRoomParams);
                break;
            }
            default:
                break;
            }
        }

    };
    /**
     * Per-thread progress records; goOnStartDownLoad reads them to rebuild each file's finished
     * count.
     */
    private ThreadDAO mDao = null;

    /**
     * Only the DAO is set here; callback, room parameters and type come through the setters.
     */
    public MineVanClass(Context context) {
        this.mDao = new ThreadDAOImpl(context);
    }

    private void cleanCacheData() {
        this.allFileInfoArray = null;
        this.downFinished = 0;
        this.allSize = 0;
    }
    
    
    /**
     * Download type, 1 unless set; it selects the base URL and is passed to the parser and to
     * every FileInfo.
     */
    private int downMp4OrFlv = 1;

    @Override
    public void setDownMp4RoFlv(int isMp4) {
        downMp4OrFlv = isMp4;
        // 2 stores "mp4" under "downtype"; any other value stores "flv".
        if(isMp4 == 2){
            downInfoMap.put("downtype", "mp4");
        }else {
            downInfoMap.put("downtype", "flv");
        }
    }

    public Map<String, Object> downInfoMap = new HashMap<String, Object>();
}
