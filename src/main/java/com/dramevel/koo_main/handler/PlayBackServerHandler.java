/*
 * Looks up the playback servers for a room and hands them to a listener. initServer stores the
 * room id and sends one GET request to the configured playback URL with it as roomid. The response
 * callback parses a JSON object and builds an AddrListManager from a server array. The listener
 * then gets onHandlerOver on success, or onHandlerError with a code and message on any failure.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.LogUtils;
import unnamed.StringHelper;

public class PlayBackServerHandler {
	
	private AddrListManager mProxyAddrListManager;
	
	private IServerHandlerListener mIServerHandlerListener;
	
	private String mClassId;
	
	private ProxyTestSpeed mProxyTestSpeed;

	private String playUrl;
	
	public PlayBackServerHandler() {
		
	}
	
	public void setIServerHandlerListener( IServerHandlerListener mIServerHandlerListener) {
		this.mIServerHandlerListener = mIServerHandlerListener;
	}
	
	public AddrListManager getmProxyAddrListManager() {
		return mProxyAddrListManager;
	}
	
	public String getPlayUrl() {
		return playUrl;
	}
	
	public void initServer(String classId) {
		this.mClassId = classId;
		initProxyServer();
	}
	
	private void initProxyServer() {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
			
			@Override
			public void onSuccess(String respose) {
				JSONTokener jsonPaser = null;
				try{
				 jsonPaser = new JSONTokener(respose);
				 } catch(Exception e){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(-1, e.getMessage());
				 return;
				 }
				 
				 ArrayList<AddrModule> addrModuleList = new ArrayList<AddrModule>();
				 JSONObject serverListObject = null;
				 try {
				 serverListObject = (JSONObject) jsonPaser.nextValue();
				 }catch(Exception e){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(-1, e.getMessage());
				 return;
				 }
				 if(serverListObject == null){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(-1, "proxy is null");
				 return;
				 }
				 try{
					 JSONObject replayObject = null;
					// Reset on every response, so getPlayUrl returns null when the latest response
					// had no "cloud-replay" section.
					playUrl = null;
					if(serverListObject.has("cloud-replay")){
						replayObject = (JSONObject)serverListObject.get("cloud-replay");
						playUrl = (String)replayObject.get("location");
					}
					Object object = null;
					// A non-empty location selects the "service" array inside "cloud-replay"; a
					// missing or empty one falls back to the top-level "serverlist".
					if(StringHelper.isEmpty(playUrl)){
						 object = serverListObject.get("serverlist");
					}else{
						 object =replayObject.get("service");
					}
					 
				 // A missing key already threw from get and ends in the catch with code -1; here a
				 // null value or the string "null" is reported as "proxy is null".
				 if(object == null || object.equals("null")){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(-1, "proxy is null");
				 return;
				 }else if("0".equals(object) || "1".equals(object) || "2".equals(object)){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(Integer.parseInt(String.valueOf(object)), "enter error");
				 return;
				 }
				 // Any other non-array value makes this cast throw, which the catch below reports
				 // as error -1.
				 JSONArray jsonArray = (JSONArray)object;
				
				 // Stored before onHandlerOver so the listener can read it through
				 // getmProxyAddrListManager.
				 mProxyAddrListManager = JsonUtils.getPlayBackServer(jsonArray);
				 if(mIServerHandlerListener != null){
					mIServerHandlerListener.onHandlerOver();
				 }
				 }catch(Exception e){
				 if(mIServerHandlerListener != null)
				 mIServerHandlerListener.onHandlerError(-1, e.getMessage());
				 return;
				 }
			}
			
			@Override
			public void onError(int errCode, String errMsg) {
				if(mIServerHandlerListener != null)
					mIServerHandlerListener.onHandlerError(errCode, errMsg);
			}
		});
		httpRequest.requestGet(GK.getConfiguration(ConfigType.playbackmcuurl.name()) + "?"
				+ "roomid=" + mClassId);
	}
	
	private void startTestSpeed() {
		LogUtils.log("开始测速...");
		mProxyTestSpeed = new ProxyTestSpeed();
		mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
			
			@Override
			public void onTestSpeedResult() {
				if(mIServerHandlerListener != null){
					mIServerHandlerListener.onHandlerOver();
				}
			}
			
			@Override
			public void onAllTestSpeedResult() {
				
			}
		});
		// Needs mProxyAddrListManager from a successful initProxyServer. It calls the
		// three-argument beginTestSpeed, so results are not sorted, and onHandlerOver fires when
		// the first server reports.
		mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), false, SysConstant.VODAPPNAME);
	}
	
	
	
	public interface IServerHandlerListener  {
		void onHandlerError(int errCode, String errMsg);
		void onHandlerOver();
	}

}
