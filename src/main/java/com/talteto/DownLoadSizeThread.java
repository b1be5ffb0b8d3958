/*
 * Asks the download server for a class's total size on a background thread and posts the outcome
 * to the caller's Handler as a DOWN_SIZE_THREAD message. It does nothing when classId is empty.
 * The bundle carries params, classId, downType and totalSize, so the receiver can match the reply
 * to its download.
 */
package com.talteto;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.minevan.DownRoomParams;
import com.minevan.Param;
import com.minevan.utils.DownLoadTools;

/**
 * 获取下载文件大小
 */
public class DownLoadSizeThread extends Thread {

    private String classId;

    private Handler mHandler;

    private DownRoomParams params;

    private String verUrl;

    public DownLoadSizeThread(String classId, String verUrl,DownRoomParams params,Handler handler) {

        this.classId = classId;
        this.verUrl = verUrl;
        this.params = params;
        this.mHandler = handler;
    }

    @Override
    public void run() {

        if(!TextUtils.isEmpty(classId)){

            String result = null;

            long size = 0l;
            int downType = 1;

            // verUrl is appended unchanged as the query string; a null result means the request
            // failed.
            result = DownLoadTools.executeHttpGet("https://download.example:65500/download?" + verUrl);

            if(result == null){
                size = 1002L;
            }else if(!Param.isStatusSuccess(result)){
                // A reply that is not a success is parsed as an integer status code. Text that is
                // not an integer throws NumberFormatException, which ends the thread without
                // sending a message.
                size = Integer.parseInt(result);
            }else{
                //获取下载人
                downType = DownLoadTools.getDownType(result);
                //获取文件大小
                size = DownLoadTools.gettotalsize(result,downType);
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("params",params);
            bundle.putString("classId", classId);
            bundle.putInt("downType",downType);
            msg.what = GKParams.DOWN_SIZE_THREAD;
            // Codes found in DOWN_CODE_MAP, the failure code 1002 and zero are reported as totalSize 0; downType stays
            // 1 unless the request succeeded.
            if(Param.isErrorSize(size)){
                bundle.putLong("totalSize",0l);
            }else{
                bundle.putLong("totalSize",size);
            }
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}
