/*
 * Replays a class from files in a local cache instead of over a network connection. connect()
 * builds a LocalObject and loads the class on a ThreadTask worker. It then gathers documents,
 * total time, title, shape index, cut data and playback info, and posts them to the main thread
 * for the ILocalCacheMsg callback. The network hooks are empty, and the method map returned to the
 * base class is null. getShapeByPage later loads one page's shapes on another worker and posts the
 * result the same way. It relies on the LocalObject that connect() creates, so connect() must run
 * first.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.cache.LocalCacheUtils;
import com.dramevel.koo_rtmpt.cache.LocalObject;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.dramevel.koo_rtmpt.task.ThreadTask;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.MainThreadHandler;
import unnamed.StringHelper;

public class LocalCacheClient extends BaseConnectClient {
    /**
     * Static and shared by all instances; it is filled from the playback map on first
     * construction, though getConnectMethodMap here returns null.
     */
    public static Map<String, String> rtmptMethohMap = null;

    /**
     * loginParams must be non-null and supply "Localpath" (the cache root) and "ClassId", which
     * together locate this class's files.
     */
    public LocalCacheClient(Map<String,String> loginParams,String proxyHost,
                            int proxyPort,String appName,boolean reconnectFlag,IConnectSuccess iConnectSuccess,
              IConnectFailure iConnectFailure,IConnectError iConnectError,IConnectCallBack iConnectCallBack){
      super(loginParams,proxyHost,proxyPort,appName,reconnectFlag);
      if(rtmptMethohMap==null){
          rtmptMethohMap= ConnectParams.getPlayBackMethodNameMap();
      }
      this.mIConnectSuccess=iConnectSuccess;
      this.mIConnectError=iConnectError;
      this.mIConnectFailure=iConnectFailure;
      if(iConnectCallBack instanceof ILocalCacheMsg){
          this.mIConnectCallBack=(ILocalCacheMsg) iConnectCallBack;
      }else{
          this.mIConnectCallBack=null;
      }
      this.mLocalCacheFileRoomPath=loginParams.get("Localpath");
      this.classId=loginParams.get("ClassId");
  }

    private LocalObject mLocalObject;
    private Object playBackDicData;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    private final ILocalCacheMsg mIConnectCallBack;
    private String mLocalCacheFileRoomPath;

    private String classId;


    /**
     * Loading happens off the calling thread. On failure, playError(-1, message) is called
     * directly on the worker thread, and no data is posted.
     */
    @Override
    public void connect() {
        mLocalObject=new LocalObject(mLocalCacheFileRoomPath);
        ThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocalObject.loadData(classId);
                }catch (Exception e){
                    if(mIConnectCallBack!=null){
                        mIConnectCallBack.playError(-1,e.getMessage());
                    }
                    return;
                }
                initPlayBackData();
            }
        });
    }

    /**
     * No network session exists, so the connection hooks do nothing.
     */
    @Override
    protected void connectSuccess() {
    }

    @Override
    protected void connectException(String error) {
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        return null;
    }

    /**
     * Runs on the worker thread started by connect(); only the final callbacks are moved to the
     * main thread.
     */
    private void initPlayBackData() {
        playBackDicData=mLocalObject.loadPlayBackInfo();
        final ArrayList<Object> docList=mLocalObject.getDocsInfo();
        // Each entry with a non-empty "BKFile" is rewritten in place to a local path. For example,
        // root "/c", ClassId "42" and DocID "7" give "/c/42/7/xxxx.png". The list handed to
        // getDocsAll therefore carries these rewritten paths.
        if(docList!=null&&docList.size()>0){
            int num=docList.size();
            for (int i=0;i<num;i++){
                HashMap map=(HashMap)docList.get(i);
                String bkFile=(String)map.get("BKFile");
                if(!StringHelper.isEmpty(bkFile)){
                    String docId=(String) map.get("DocID");
                    String path=mLocalCacheFileRoomPath;
                    path=StringHelper.ensureTrailingSlash(path);
                    String tempPath= path+classId+"/"+docId+"/xxxx.png";
                    map.put("BKFile",tempPath);
                }
            }
        }
        // The record's "totalTime" is converted to text and then parsed, so it must be numeric in
        // either String or number form.
        long totalTime=Long.parseLong(String.valueOf(mLocalObject.getRecordinfo().get("totalTime")));
        String title=String.valueOf(mLocalObject.getRoomInfo().get("title"));

        final ArrayList shapePageIndexDict= mLocalObject.getShapeIndexInfo();
        // A final local is needed so the posted Runnable can capture the value.
        final ArrayList playBackDicData= mLocalObject.loadPlayBackInfo();
        String path=StringHelper.ensureTrailingSlash(mLocalCacheFileRoomPath);
        // For example, root "/c" and ClassId "42" give "/c/42/cut.xml".
        String cutFile=path+classId+"/cut.xml";
        final String cutInfo=getCutInfoFromStr(cutFile);
        // All callbacks are posted as one task in a fixed order: documents, record, room info,
        // shape index, cut data, then playback info.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ServerInvokeDocsAll(docList);
                ServerInvokeInitRecord(totalTime);
                ServerInvokeSendRoomInfo(title);
                ServerInvokeShapeIndex(shapePageIndexDict);
                ServerInvokePlaybackCutData(cutInfo);
                ServerInvokePlayBackInfo(playBackDicData);
            }
        });

    }

    /**
     * Joins every line of the file with no separators. A missing file, or any exception while
     * reading, gives "". The reader is closed in finally even when a read fails.
     */
    private String getCutInfoFromStr(String filePath) {
        StringBuilder sb = new StringBuilder();
        String st = "";
        try { // 有文件
            if (isFileExists(filePath)) {
                BufferedReader bf = new BufferedReader(new FileReader(filePath));
                try {
                    String line = bf.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = bf.readLine();
                    }
                } finally {
                    bf.close();
                }
            }
        } catch (Exception e) {
            return st;
        }

        st = sb.toString();
        return st;
    }
    public static boolean isFileExists(String strFile)
    {
        File f = new File(strFile);

        return f.exists();
    }

    public void ServerInvokeDocsAll(ArrayList docList) {
       if(mIConnectCallBack!=null){
           mIConnectCallBack.getDocsAll(docList);
       }
    }

    /**
     * The start time passed with the total is a fixed timestamp string.
     */
    public void ServerInvokeInitRecord(long totalTime) {
       if(mIConnectCallBack!=null){
           mIConnectCallBack.initRecord(totalTime,"2015-08-25 00:00:00");
       }
    }

    public void ServerInvokeSendRoomInfo(String title) {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.roomInfo(title);
        }
    }

    /**
     * A null or empty index produces no callback.
     */
    public void ServerInvokeShapeIndex(ArrayList<Object> shapeIndex) {
        if(shapeIndex!=null&&!shapeIndex.isEmpty()){
            if(mIConnectCallBack!=null){
                mIConnectCallBack.shapeIndex(shapeIndex);
            }
        }
    }

    public void ServerInvokeShapesRs(String pageId, ArrayList<Object> shapes) {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.onShapeRs(pageId,shapes);
        }
    }

    public void ServerInvokeKickoutNotify(Object[] paramsArray) {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.kickOut();
        }
    }

    public void ServerInvokePlayBackInfo(ArrayList<Object> playBackInfo) {
        if(mIConnectCallBack!=null){
            mIConnectCallBack.playBackInfo(playBackInfo);
        }
    }

    /**
     * Empty cut data, such as from a missing cut.xml, produces no callback.
     */
    public void ServerInvokePlaybackCutData(String cutData) {
        if(!StringHelper.isEmpty(cutData)){
            if(mIConnectCallBack!=null){
                mIConnectCallBack.playbackCutData(cutData);
            }
        }
    }

    /**
     * Page loading runs on ThreadTask.excuteCahce, and the result is always posted to the main
     * thread.
     */
    public void getShapeByPage(final String pageId){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                Object[] objs=new Object[1];
                objs[0]=pageId;
                HashMap resultMap= (HashMap) mLocalObject.loadDataByPageId(classId,pageId);
                // When nothing is found, the callback still gets the page id, with null shapes, so
                // a waiting caller is answered.
                if(resultMap==null){
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(mIConnectCallBack!=null){
                                mIConnectCallBack.onShapeRs(pageId,null);
                            }
                        }
                    });
                    return;
                }
                // The result map is keyed by page id; that page's entry is converted into a list
                // by LocalCacheUtils.formatPlayBackData.
                Map dic=(Map) resultMap.get(pageId);
                final ArrayList tempArray= LocalCacheUtils.formatPlayBackData((HashMap) dic);
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                       if(mIConnectCallBack!=null){
                           mIConnectCallBack.onShapeRs(pageId,tempArray);
                       }
                    }
                });
            }
        };
        ThreadTask.excuteCahce(runnable);
    }
}
