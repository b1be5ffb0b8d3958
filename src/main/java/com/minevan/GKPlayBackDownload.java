/*
 * Drives class downloads through a singleton: startDownLoad builds a query string and, on a pool
 * thread, asks the check server for the format and total size, then posts the answer to mHandler,
 * whose handleMessage calls beginDownLoad. beginDownLoad reuses or creates the IGKdownLoad
 * registered in GKDownLoadclassManager, loads saved progress from DownDAO, stops every other
 * download and starts this one with this object as its listener. Events from the download come
 * back through the GKPlayBackDownloadCallBack methods, are stored and forwarded to the GKCallBack
 * set by addDownLoadLister, which must be set before any download starts. A three-minute timer
 * asks that callback for fresh class info while a download runs.
 */
package com.minevan;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.minevan.downService.services.DownLoadTask;
import com.minevan.download.db.DownDAO;
import com.minevan.download.db.DownDAOImpl;
import com.minevan.download.db.ThreadDAO;
import com.minevan.download.db.ThreadDAOImpl;
import com.minevan.sdcard.Sdcard;
import com.minevan.utils.DownLoadTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GKPlayBackDownload implements GKPlayBackDownloadCallBack {
    private static final String TAG = "GKPlayBackDownload";

    private static GKPlayBackDownload instance = null;
    /**
     * Static and keyed by decoded class id, it holds the finished value read from DownDAO when
     * beginDownLoad last ran. That value seeds new download objects and is the floor below which
     * downLoadUpdate reports nothing.
     */
    private static Map<String, Integer> classProgressMap = new HashMap<>();

    private GKCallBack callBack;
    private DownDAO downDAO;
    private ThreadDAO threadDAO;
    public static final int DOWN_SIZE_THREAD = 0x10000221;
    /**
     * Set by startDownLoad, not by the constructor, so beginDownLoad relies on a start call having
     * stored it first.
     */
    private Context context;
    private Timer downTimer = null;
    /**
     * The downId of the params most recently passed to beginDownLoad; the timer task reports it.
     */
    private String downId;
    public static ExecutorService sExecutorService = Executors.newCachedThreadPool();

    private GKPlayBackDownload(Context context) {
        downDAO = new DownDAOImpl(context);
        threadDAO = new ThreadDAOImpl(context);
    }

    /**
     * The first call fixes Param.DOWNLOAD_PATH for the process: the app's external Downloads
     * folder with a trailing slash, or, when that is null or throws, DOWNLOAD_DEFAULT_PATH with
     * its placeholder replaced by the process name. Later calls ignore their context. Because
     * mHandler is created with the instance, the first call must come from a thread that has a
     * Looper.
     */
    public static GKPlayBackDownload getInstance(Context context) {
        if (instance == null) {
            instance = new GKPlayBackDownload(context);

            try {
                File videoPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                if (null == videoPath) {
                    String packetName = DownLoadTools.getAppProcessName(context);
                    Param.DOWNLOAD_PATH = Param.DOWNLOAD_DEFAULT_PATH.replace("******", packetName);
                    DownLoadTools.isFilesExistsAndCreate(Param.DOWNLOAD_PATH);
                } else {
                    Param.DOWNLOAD_PATH = videoPath.getPath() + "/";
                }
            } catch (Exception e) {
                String packetName = DownLoadTools.getAppProcessName(context);
                Param.DOWNLOAD_PATH = Param.DOWNLOAD_DEFAULT_PATH.replace("******", packetName);
            }

        }
        return instance;
    }

    /**
     * Reads the stored finished column as an int and returns 0 when no row exists for the id.
     */
    public int getFinished(String classId) {
        Map<String, Object> map = downDAO.queryDown(classId);

        if (null == map) {
            return 0;
        } else {
            return Integer.parseInt(String.valueOf(map.get("finished")));
        }
    }

    public void addDownLoadLister(GKCallBack callBack){
        this.callBack = callBack;
    }


    /**
     * 开始下载课件
     *
     * @param context
     * @param params
     * @return
     */
    public int startDownLoad(Context context, DownRoomParams params) {
        // The context is kept for beginDownLoad, which runs later from mHandler. On null input the
        // error goes to callBack, so addDownLoadLister must already have been called. The method
        // returns 0 in every case, and results arrive later through the callbacks.
        this.context = context;
        if (context == null || params == null) {
            callBack.downError(params != null ? params.downId : null, Param.DOWNERROR_ERROR);
            return 0;
        }
        Log.d("GKPlayBackDownload", "V20180103");
        String verUrl = "ClassID=" + params.classId + "&customer=" + params.customer + "&exStr=" + params.exStr + "&p=" + params.p;
        String orgClassId = DownLoadTools.decodingClassId(params.classId);

        // The size request runs on DownLoadTask's shared pool; the rest continues in mHandler once
        // the request finishes.
        DownLoadTask.sExecutorService.execute(new DownLoadSizeThread (orgClassId,verUrl,params));


        return 0;
    }

    /**
     * Here downType is DOWN_TYPE_HASSIZE or DOWN_TYPE_NOSIZE as chosen by mHandler, while
     * downMp4RoFlv is the format taken from the server reply.
     */
    private void beginDownLoad(String orgClassId,DownRoomParams params,int downType,long totaSize, int downMp4RoFlv) {

        String verUrl = "ClassID=" + params.classId + "&customer=" + params.customer + "&exStr=" + params.exStr + "&p=" + params.p;

        // An object already registered for this id is reused with its state. Otherwise a new one
        // is registered and, when classProgressMap already holds progress for the id, starts from
        // that value.
        IGKdownLoad mineVan = GKDownLoadclassManager.getInstance().getMineVan(orgClassId);

        if (mineVan == null) {
                mineVan = DownLoadTools.getDownLoadClass(context, downType);
                mineVan.setWebdownId(params.downId);

                GKDownLoadclassManager.getInstance().addDownLoad(mineVan);



                if (classProgressMap != null && classProgressMap.containsKey(orgClassId)) {
                    int pro = classProgressMap.get(orgClassId);
                    mineVan.setDownFinished(pro);
                }


        }

        mineVan.setAllSize(totaSize);
        mineVan.setDownRoomParams(params);
        mineVan.setVerUrl(verUrl);
        downId = params.downId;
        mineVan.setDownMp4RoFlv(downMp4RoFlv);

        // A stored row takes precedence: its finished and allSize replace the values set just
        // above.
        Map<String, Object> map = downDAO.queryDown(orgClassId);

        if (null != map) {
            mineVan.setDoFinished(Long.parseLong(map.get("finished").toString()));
            mineVan.setAllSize(Long.parseLong(map.get("allSize").toString()));
        }

        mineVan.addDownLoadLister(this);

        // Only one download runs at a time, because every other registered download is stopped
        // before this one starts.
        GKDownLoadclassManager.getInstance().stopAllMineVan(orgClassId);
        // Replaces any running timer with a fresh three-minute one.
        downTimer = startTime(downTimer);

        // Recorded before prePareDownLoad, so the floor equals the stored progress at start, and
        // downLoadUpdate drops anything lower.
        classProgressMap.put(orgClassId,getFinished(orgClassId));
        mineVan.prePareDownLoad(context, orgClassId);
    }


    /**
     * 停止下载课件
     *
     * @param classId
     * @return
     */
    public int stopDownLoad(String classId) {
        // Stops the matching download but keeps it registered, together with its stored row and
        // classProgressMap entry, so a later startDownLoad reuses the object.
        String orgClassId = DownLoadTools.decodingClassId(classId);
        GKDownLoadclassManager.getInstance().stopMineVanByClassId(orgClassId);
        ClearnTimerTask(downTimer);
        downTimer = null;
        return 0;
    }

    /**
     * 删除下载课件
     *
     * @param classId
     * @return
     */
    public int deleteDownLoad(String classId) {
        // Stops and unregisters the download, tells callBack its progress is 0 and drops its
        // floor. The stored rows and files are removed 500 ms later through a Handler on the
        // calling thread's Looper, so this must be called from a Looper thread. Integer.parseInt
        // on the id means decoded ids must be numeric for the delayed task to complete.
        String orgClassId = DownLoadTools.decodingClassId(classId);
        IGKdownLoad mineVan = GKDownLoadclassManager.getInstance().getMineVan(orgClassId);

        if (null != mineVan) {
            GKDownLoadclassManager.getInstance().deleteMineVan(orgClassId);
            ClearnTimerTask(downTimer);
            downTimer = null;
        }

        callBack.downLoadUpdate(orgClassId, 0L);
        classProgressMap.remove(orgClassId);

        new Handler().postDelayed(new Runnable(){
            public void run() {
                threadDAO.deleteThreadById(Integer.parseInt(orgClassId));
                downDAO.deleteDown(orgClassId);
                DownLoadTools.deleteClassFile(orgClassId, Param.DOWNLOAD_PATH);
            }
        }, 500);

        ClearnTimerTask(downTimer);
        downTimer = null;

        return 0;
    }

    @Override
    public void downLoadUpdate(String id,String classId, int finished) {

        // Progress below the floor recorded at start is dropped. With a floor of 40, an update of
        // 35 is ignored, while 45 is forwarded and written to DownDAO. Updates never raise the
        // floor, and nothing is stored while no callBack is set.
        String orgClassId = classId;

        if (callBack != null) {
            if (classProgressMap != null && classProgressMap.containsKey(orgClassId)) {
                int pro = classProgressMap.get(orgClassId);
                if (finished < pro){
                    return;
                }
            }
            callBack.downLoadUpdate(id,finished);
            downDAO.updateDown(orgClassId, finished);
        }

        // Restarts the info timer if an earlier stop, finish or error cleared it.
        if (downTimer == null) {
            downTimer = startTime(downTimer);
        }
    }


    @Override
    public void downLoadFinish(String classId) {
        // The timer is cancelled only when a callBack is set.
        if (callBack != null) {
            callBack.downLoadFinish(classId);

            ClearnTimerTask(downTimer);
            downTimer = null;
        }
    }


    @Override
    public void downSpeed(String id,int speed) {
        callBack.downSpeed(id,speed);
    }

    @Override
    public void downSize(String id,Double downSize, Double allSize) {
        callBack.downSize(id,downSize,allSize);
    }

    @Override
    public void downStatus(String id,int statusType){
        callBack.downStatus(id,statusType);
    }


    @Override
    public void downInfo(String id,String classId,long fragments) {

        // The first report for an id creates its row with finished 0, and later reports leave
        // stored progress untouched. The fragments value is then forwarded both as status and as
        // info.
        boolean isEx = downDAO.isExists(classId);

        if (!isEx) {
            String orgClassId = classId;
            downDAO.insertDown(orgClassId,0,fragments);
        }

        callBack.downStatus(id,fragments);
        callBack.downInfo(id,fragments);
    }

    /**
     * 查询课件下载信息
     *
     * @param classId
     * @return
     */
    public Map<String, Object> getDownInfo(String classId) {
        // Returns the DAO map with finished turned into a Long and allSize converted from bytes to
        // whole megabytes, truncated. It adds downSize, treating finished as a percentage: a row
        // of 104857600 bytes at 45 gives allSize 100 and downSize 45.
        String orgClassId = DownLoadTools.decodingClassId(classId);
        Map<String, Object> map = downDAO.queryDown(orgClassId);
        if (null == map) {
            return null;
        }
        long finished = Long.parseLong(String.valueOf(map.get("finished")));
        long allSize = (long) ((Long.parseLong(String.valueOf(map.get("allSize"))) * 1.0 / (1024d * 1024D)));
        map.put("downSize", (int) (allSize * finished * 0.01));
        map.put("finished", finished);
        map.put("allSize", allSize);

        return map;
    }

    @Override
    public void downError(String id,String classId, int errcode) {

        // Raw codes found in DOWN_CODE_MAP are translated, so 5 becomes 1009 (DOWNERROR_WIFI); any
        // other code passes through unchanged. The matching download is then stopped and the timer
        // cancelled, but the download stays registered.
        int code = Param.DOWNERROR_ERROR;

        if (Param.DOWN_CODE_MAP.containsKey(errcode)) {
            code = Param.DOWN_CODE_MAP.get(errcode);
        } else {
            code = errcode;
        }

        callBack.downError(id, code);
        IGKdownLoad mineVan = GKDownLoadclassManager.getInstance().getMineVan(classId);

        if (null != mineVan) {
            mineVan.stopDownLoad();
        }

        ClearnTimerTask(downTimer);
        downTimer = null;
    }

    @Override
    public void restartDownLoad(Context mContext, DownRoomParams param) {
        // Reruns the whole flow, including the size request.
        startDownLoad(mContext, param);
    }

    /**
     * 下载课件用于查询连接口的方法回调
     *
     * @return
     */
    @Override
    public Map<String, String> getMemeryInfo(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("TotalSize", Sdcard.getTotalInternalMemorySize(context));
        map.put("getSDFreeSize", Sdcard.getAvailableInternalMemorySize(context));
        return map;
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startTime always builds a new one.
     */
    private void ClearnTimerTask(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    private Timer startTime(Timer timer) {
        ClearnTimerTask(timer);
        Timer downTimer = new Timer();
        // The first run comes after three minutes and then every three minutes, on the Timer's own
        // thread.
        downTimer.schedule(new DownTimerTask(), 180000L, 180000L);
        return downTimer;
    }


    public class DownTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs off the main thread and asks callBack for current info on the last started
            // downId. setClassInfo is the method that pushes such info into a running download.
            callBack.needClassInfo(downId);
        }

    }

    /**
     * Rebuilds verUrl the same way startDownLoad does and passes it, with params, to the download
     * registered for the decoded id. Ids with no registered download are ignored.
     */
    public void setClassInfo(DownRoomParams params) {
        String verUrl = "ClassID=" + params.classId + "&customer=" + params.customer + "&exStr=" + params.exStr + "&p=" + params.p;
        String orgClassId = DownLoadTools.decodingClassId(params.classId);

        IGKdownLoad mineVan = GKDownLoadclassManager.getInstance().getMineVan(orgClassId);

        if (null != mineVan) {
            mineVan.setVerUrl(verUrl);
            mineVan.setDownRoomParams(params);
            mineVan.updateclassInfo();
        }

    }


    class DownLoadSizeThread extends Thread {

        public String classId;
        public String verUrl;
        public DownRoomParams params;

        public DownLoadSizeThread (String classId,String verUrl,DownRoomParams param) {
            this.classId = classId;
            this.verUrl = verUrl;
            this.params = param;
        }

        @Override
        public void run() {
            // Starts with format 1 and an error size. A null reply keeps the error size, a bare
            // number is parsed as the server's code or size, and any other reply is parsed for
            // format and total size by DownLoadTools.
            int downType = 1;
            long size = Param.DOWNERROR_ERROR;

            String status = DownLoadTools.executeHttpGet(Param.downLoadcheckUrl + "download?" + verUrl) ;

            if (status == null) {
                size = Param.DOWNERROR_ERROR;
            } else {
                if (!Param.isStatusSuccess(status)) {
                    size = Long.parseLong(status);
                } else {
                    downType = DownLoadTools.getDownType(status);
                    size = DownLoadTools.gettotalsize(status, downType);
                }
            }

            Message message = new Message();
            Bundle b = new Bundle();

            b.putSerializable("params", params);
            b.putString("classId",classId);
            // The bundle key downType carries the format, not the has-size type.
            b.putInt("downType",downType);
            message.what = DOWN_SIZE_THREAD;

            // Error codes and zero become total size 0, so a failed size check still starts a
            // download, as DOWN_TYPE_NOSIZE.
            if (Param.isErrorSize(size)) {
                b.putLong("totalSize",0);
            } else {
                b.putLong("totalSize",size);
            }

            message.setData(b);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Created with the instance, so it runs on the Looper of the thread that first called
     * getInstance; beginDownLoad therefore runs there, not on the pool thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            switch (msg.what) {
                case DOWN_SIZE_THREAD:
                    String orgClassId = data.getString("classId");
                    long totaSize = data.getLong("totalSize");
                    int downType = Param.DOWN_TYPE_NOSIZE;
                    int downMp4OrFlv = data.getInt("downType");
                    DownRoomParams params = (DownRoomParams)data.getSerializable("params");

                    // Any non-zero size marks the download as DOWN_TYPE_HASSIZE.
                    if (totaSize != 0) {
                        downType = Param.DOWN_TYPE_HASSIZE;
                    }

                    beginDownLoad(orgClassId,params,downType,totaSize,downMp4OrFlv);

                    break;
            }
        }
    };

    /**
     * Writes progress for an id on its own thread and decodes the id first, unlike downLoadUpdate,
     * which stores the id as it receives it.
     */
    class UpdateDownDataThread extends Thread {

        private String classId;
        private int finished;

        public UpdateDownDataThread (String classId,int finished) {
            this.classId = classId;
            this.finished = finished;
        }

        @Override
        public void run() {
            String orgClassId = DownLoadTools.decodingClassId(classId);
            downDAO.updateDown(orgClassId, finished);
        }
    }
}
