/*
 * Measures round-trip time to each media server in a list by running one RtmpSpeed tester per
 * entry, then ranks the entries and tells its own handler. Call initTestData first to build the
 * payload and login properties, then beginTestSpeed; each tester reports back through execute,
 * which writes the result into the matching map under "averageSpeed". The handler is told
 * "mediaTestOver" as soon as the first result arrives, and the connections are released once
 * results for every entry are in.
 */
package com.renlania.netspeed;

import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.MapComparable;
import com.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 测试多个连接的网络速度，超过5s未响应则认为连接超时
 */
public class MgSpeedTest implements CallBack {
	private String sendStr = "";
	/**
	 * initTestData appends this many "1" characters to sendStr, which is never reset, so a second
	 * call makes the payload 206 characters.
	 */
	private static final int speedTestByteCount = 103;
	private HashMap<String, String> testMap ;
	private List<Map<String,String>> serverList;
	private final int testCout = 1;
	private final int testTimeOut = 5;
	private CallBack handler;
	private int curTestCount = 0;
	/**
	 * execute calls testOver when the result count equals this, so with 1 the handler hears after
	 * the first server answers or times out.
	 */
	private final int MAXCOUTTESTOVER = 1;
	private List<RtmpSpeed> rtmpList;
	//初始化数据
	public void initTestData() {
		testMap= new HashMap<String, String>();
		testMap.put("ClassID", "99");
	    testMap.put("UserID","0" );
	    testMap.put("UserDBID","1" );
	    testMap.put("UserName","name");
		testMap.put("UserType", "0");
		for (int i = 0; i < speedTestByteCount; i++) {
			sendStr += "1";
		}
	}
	public MgSpeedTest(CallBack handler) {
		this.handler = handler;
	}
	/*
	 * 初始化测试环境
	 */
	public void beginTestSpeed(List<Map<String,String>> serverList) {
		this.serverList = serverList;
		rtmpList = new ArrayList<RtmpSpeed>();
		curTestCount = 0;
		// Each map must hold "ip" and a numeric "port": RtmpSpeed parses the port as an int, and
		// execute compares both with equals.
		for (Map<String, String> map : serverList) {
			String ip  = map.get("ip");
			String port = map.get("port");
			RtmpSpeed rtmpSpeed = new RtmpSpeed(ip,port,sendStr,"MGTest",new Object[]{testMap},BaseClassParams.mgAppName,this);
			// Set before readyStartTest, which is where the flag is applied to the RTMP client.
			rtmpSpeed.setEncrypted(false);
			rtmpSpeed.readyStartTest(testCout,testTimeOut);
			rtmpList.add(rtmpSpeed);
		}
		LogUtil.i("test size:"+serverList.size());
		// All testers are built before any starts, so rtmpList is complete before the first result
		// can reach execute.
		for (RtmpSpeed rtmpSpeed : rtmpList) {
			rtmpSpeed.startTest();
		}	
	}
	/*
	 * 测试结果
	 */
	private void testOver() {
		MapComparable mapComparable = new MapComparable();
		// Sorts the caller's own list in place with MapComparable.
		Collections.sort(serverList, mapComparable);
		for (Map<String,String> map : serverList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			String averageSpeed = map.get("averageSpeed");
			LogUtil.i("mg speed "+mapIp+":"+mapPort+"  "+averageSpeed);
		}
		Object[] obj = {"mediaTestOver"};
		handler.execute(obj);
	}

	@Override
	public synchronized void execute(Object[] obj) {
		curTestCount++;
		LogUtil.i(curTestCount+"/"+serverList.size()+" -> "+obj[2]);
		// obj holds ip, port and the mean delay in milliseconds from RtmpSpeed; a tester that
		// timed out sends its default of 1,000,000.
		String ip = (String)obj[0];
		String port = (String)obj[1];
		double averageSpeed = Double.parseDouble(String.valueOf((obj[2])));
		for (Map<String,String> map : serverList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			if (mapIp.equals(ip)&&mapPort.equals(port)) {
				map.put("averageSpeed", String.valueOf(averageSpeed));
				break;
			}
		}
		// With three servers the first result triggers testOver and the third triggers
		// testAllOver; with one server both run in this same call, testOver first.
		if (curTestCount == MAXCOUTTESTOVER) {
			testOver();
		}
		if (curTestCount>=serverList.size()) {
			testAllOver();
		}
		LogUtil.i("media call back..................");
	}
	private void testAllOver() {
		MapComparable mapComparable = new MapComparable();
		Collections.sort(serverList, mapComparable);
		releaseAllConnect();
	}
	/*
	 * 释放所有资源
	 */
	public void releaseAllConnect() {
		if (rtmpList != null) {
			for (RtmpSpeed rtmpSpeed : rtmpList) {
				rtmpSpeed.destory();
			}
		}
	}
}
