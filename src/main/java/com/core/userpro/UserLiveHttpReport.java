/*
 * Reports viewing time for a live session to the log server once a minute. initData stores the
 * user and session ids, and start resets the timer and marks when the first window begins. On each
 * tick, reportPro posts that window's begin and end times, and onTimer then moves the window start
 * to the end just reported. start must run before the first tick, because reportPro reads the
 * start time.
 */
package com.core.userpro;

import com.core.net.HttpConfig;
import com.core.net.HttpUtils;
import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;
import com.utils.LogUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Response;

public class UserLiveHttpReport implements ITimerListener {
    /**
     * Start of the current reporting window. start sets it, and onTimer moves it forward after
     * each report.
     */
    private Date startRecodDate;
    private Date lastReocdDate;
    private Timer mTimer;
    public enum Singleton {
		INSTANCE;
		/**
		 * The enum constant creates the single instance; the private constructor blocks any other.
		 */
		private UserLiveHttpReport singleton = new UserLiveHttpReport();
		public UserLiveHttpReport getInstance() {
			return singleton;
		}	
	}
	public static UserLiveHttpReport getInstance() {
		return UserLiveHttpReport.Singleton.INSTANCE.getInstance();
	}
	/**
	 * 私有化,防止被其他类new
	 */
	private UserLiveHttpReport(){
		
	}

    private String sex;
    private int liveId;
    private int userId;
    /**
     * These values appear in every later report, so call this before start.
     */
    public void initData(String sex, int liveId, int userId){
        this.sex = sex;
        this.liveId = liveId;
        this.userId = userId;
    }

	private static final String LIVEPRO_RESPOT_FORMAT = "{\"sex\":\"%s\",\"liveid\":%s,\"begints\":%s,\"endts\":%s,\"ts\":%s,\"userid\":%s}";
	
	public void reportPro(){

        lastReocdDate = new Date();

        // Times are in milliseconds. ts is fixed at 60, matching the timer period set in start.
        Map<String, String> params = getParams(sex, liveId, startRecodDate.getTime(), lastReocdDate.getTime(), 60, userId);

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
    private static String getLiveReportJson(String sex, String liveid,
                                            long begints, long endts, long ts, int userid) {
        return String.format(LIVEPRO_RESPOT_FORMAT, sex, liveid, begints, endts,
                ts, userid);
    }

    /**
     * get params for http post
     */
    private static Map<String, String> getParams(String sex, int liveid,
                                            long begints, long endts, long ts, int userid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", sex);
        params.put("liveid",  liveid + "");
        params.put("begints", begints + "");
        params.put("endts", endts + "");
        params.put("ts", ts + "");
        params.put("userid", userid + "");

        return params;
    }

    /**
     * stop runs first, so calling start twice leaves one timer, not two.
     */
    public void start(){
        stop();
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // The first tick comes after one minute, then every minute, on the Timer's own thread.
        mTimer.schedule(task, 60 * 1000, 60 * 1000);
        startRecodDate = new Date();
    }

    public void stop(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
	public void onTimer() {
		reportPro();
        // The next window begins where this one ended. For example, windows T..T+60s and then
        // T+60s..T+120s leave no gap.
        startRecodDate = lastReocdDate;
	}
	
	
}
