/*
 * Sends watch-progress reports for recorded video to the log server. init stores the user and
 * video ids. start runs a one-minute timer whose ticks only notify the registered listener, and
 * reportPro posts a given percent together with the stored ids. The timer itself never sends a
 * request.
 */
package com.core.userpro;

import com.core.net.HttpConfig;
import com.core.net.HttpUtils;
import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;
import com.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Response;

public class UserVodReport implements ITimerListener {
    public interface OnUserVodReportListener {
        void onNeedReport();
    }
    /**
     * Called from the Timer thread on each tick. When it is null, ticks do nothing.
     */
    private OnUserVodReportListener mOnUserVodReportListener;
    private Timer mTimer;
    public enum Singleton {
		INSTANCE;
		private UserVodReport singleton = new UserVodReport();
		public UserVodReport getInstance() {
			return singleton;
		}	
	}

    public void setOnUserVodReportListener(OnUserVodReportListener mOnUserVodReportListener) {
        this.mOnUserVodReportListener = mOnUserVodReportListener;
    }

    public static UserVodReport getInstance() {
		return UserVodReport.Singleton.INSTANCE.getInstance();
	}
	/**
	 * 私有化,防止被其他类new
	 */
	private UserVodReport(){

	}

    /**
     * Call this before reportPro, or the request carries a null sex and zero ids.
     */
    public void init(String sex, int liveId, int userId){
        this.sex = sex;
        this.liveId = liveId;
        this.userId = userId;
    }

    private String sex;
    private int liveId;
    private int userId;


	private static final String VODPRO_RESPOT_FORMAT = "{\"sex\":\"%s\",\"liveid\":%s,\"percent\":%s,\"userid\":%s}";
	
	/**
	 * p is sent as the percent field, unchanged. The reply is only logged and closed.
	 */
	public void reportPro(int p){


        Map<String, String> params = getParams(sex, liveId, p, userId);

        HttpUtils.excute(HttpConfig.LOG_URL, HttpConfig.REQUEST_POST, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("onFailure" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("onResponse");
                response.close();
            }
        });
	}

    /**
     * get json data for http post message body
     */
    private static String getVodReportJson(String sex, String liveid,
                                            int percent,  int userid) {
        return String.format(VODPRO_RESPOT_FORMAT, sex, liveid, percent,userid);
    }

    /**
     * get params for http post
     */
    private static Map<String, String> getParams(String sex, int liveid,
                                                 int percent,  int userid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", sex);
        params.put("liveid",  liveid + "");
        params.put("percent", percent + "");
        params.put("userid", userid + "");

        return params;
    }

    /**
     * Restarting cancels any earlier timer first. The first tick comes after 60 seconds, then
     * every 60 seconds.
     */
    public void start(){
        stop();
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 60 * 1000, 60 * 1000);
    }
	
	public void stop(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public void onTimer() {
        // This only asks for a report; the listener decides whether to call reportPro.
        if (mOnUserVodReportListener != null) {
            mOnUserVodReportListener.onNeedReport();
        }
	}
	
	
}
