/*
 * Measures servers by starting one RtmpSpeed probe per address and collecting results through the
 * CallBack method execute. beginTestSpeed builds the payload, copies the list, then prepares and
 * starts every probe. Each execute call stores the measured time as the matching server's speed.
 * The first result fires onTestSpeedResult; once the result count reaches the list size, every
 * probe is closed and onAllTestSpeedResult fires.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.module.AddrModule;
import com.renlania.netspeed.CallBack;
import com.renlania.netspeed.RtmpSpeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.red5.io.utils.ObjectMap;

public class ProxyTestSpeed implements CallBack {
	private final int testCout = 1;
	private final int testTimeOut = 10;
	private int curTestCount = 0;// 执行测速的次数
	private static final int speedTestByteCount = 103;
	private final int MAXCOUTTESTOVER = 1;//测速结果回调次数，1表示只回调最先测完的
	private HashMap<String,String> testMap;
	private List<RtmpSpeed> rtmpList;
	private boolean isEncrypted = true;
	private boolean isSort = false;//是否排序
	private ArrayList<AddrModule> serverList;
	private OnProxyTestSpeedListener onProxyTestSpeedListener;
	private boolean isSenduserProperties = false;//发送用户属性
	private String sendStr = "";
	
	public ProxyTestSpeed(){
	}
	
	public void setOnProxyTestSpeedListener(OnProxyTestSpeedListener onProxyTestSpeedListener) {
		this.onProxyTestSpeedListener = onProxyTestSpeedListener;
	}
	
	public void initTestData(){
		testMap = new ObjectMap<String,String>();
		testMap.put("ClassID", "99");
		testMap.put("UserID", "0");
		testMap.put("UserDBID", "1");
		testMap.put("UserName", "name");
		testMap.put("UserType", "0");
		testMap.put("ClientType", "3");
		sendStr = "";
		// The payload is speedTestByteCount (103) "1" characters, rebuilt on every beginTestSpeed
		// call.
		for(int i = 0 ; i < speedTestByteCount; i++){
			sendStr += "1";
		}
	}

	/**
	 * 开始startProxyTestSpeed
	 * @param list
	 * @param isEncrypted 是否加密
	 */
	public void beginTestSpeed(List<AddrModule> list, boolean isEncrypted,String action,boolean isSort,boolean isSenduserProperties){
		this.isSort = isSort;
		this.isSenduserProperties = isSenduserProperties;
		beginTestSpeed(list, isEncrypted,action);
	}
	/**
	 * 开始startProxyTestSpeed
	 * @param list
	 * @param isEncrypted 是否加密
	 */
	public void beginTestSpeed(List<AddrModule> list, boolean isEncrypted,String action){
		initTestData();
		curTestCount = 0;
		// The copy holds the same AddrModule objects, so speeds set in execute reach the caller's
		// list, while sorting reorders only the copy.
		serverList = new ArrayList<AddrModule>(list);
		rtmpList = new ArrayList<RtmpSpeed>();
		for(AddrModule addrModule : list){
			String ip = addrModule.getIp();
			String port = addrModule.getPort() + "";
			RtmpSpeed rtmpSpeed;
			Object[] objArray = new Object[1];
			objArray[0] = testMap;
			if(isSenduserProperties){
				rtmpSpeed = new RtmpSpeed(ip, port, sendStr, "proxyTest", objArray,action, this);
			}else{
				rtmpSpeed = new RtmpSpeed(ip, port, sendStr, "proxyTest",null,action, this);
			}
			rtmpSpeed.setEncrypted(isEncrypted);
			rtmpSpeed.readyStartTest(testCout, testTimeOut);
			rtmpList.add(rtmpSpeed);
		}
		// Every probe is added to rtmpList before any starts, so releaseAllConnect, triggered by
		// results, sees the full list.
		for(RtmpSpeed rtmpSpeed : rtmpList){
			rtmpSpeed.startTest();
		}
	}
	
	private void testOver(){
		Comparator<AddrModule> comparator = new MapComparable();
		if(this.isSort)
			Collections.sort(serverList, comparator);
		if(this.onProxyTestSpeedListener != null)
			this.onProxyTestSpeedListener.onTestSpeedResult();
	}

	@Override
	public synchronized void execute(Object[] retval) {
		curTestCount++;
		String ip = (String)retval[0];
		String port = (String)retval[1];
		// retval carries ip, port and time in that order; time is truncated, e.g. 37.8 becomes
		// speed 37.
		double time = Double.parseDouble(String.valueOf(retval[2]));
		for(AddrModule addrModule : serverList){
			String serverIp = addrModule.getIp();
			String serverPort = addrModule.getPort() + "";
			if (serverIp.equals(ip) && serverPort.equals(port)) {
				addrModule.setSpeed((int)time);
				break;
			}
		}
		// With one server, the single result triggers both testOver and testAllOver, in that
		// order.
		if(curTestCount == MAXCOUTTESTOVER){
			testOver();
		}
		if(curTestCount >= serverList.size()){
			testAllOver();
		}
	}
	
	private void testAllOver(){
		Comparator<AddrModule> comparator = new MapComparable();
		if(this.isSort)
			Collections.sort(serverList, comparator);
		releaseAllConnect();
		if(this.onProxyTestSpeedListener != null)
			this.onProxyTestSpeedListener.onAllTestSpeedResult();
	}
	/**
	 * 释放所有连接
	 */
	public void releaseAllConnect(){
		if(rtmpList != null){
			for(RtmpSpeed rtmpSpeed : rtmpList){
				rtmpSpeed.destory();
			}
		}
	}
	
	public interface OnProxyTestSpeedListener {
		void onTestSpeedResult();
		void onAllTestSpeedResult();
	}

}
