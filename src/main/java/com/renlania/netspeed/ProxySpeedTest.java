/*
 * Tests proxy servers the same way: one RtmpSpeed per entry against the proxy application, with
 * login properties that add ClientType "3". initTestData builds those properties and the
 * 128-character payload and must run before beginTestSpeed. execute records each reported delay in
 * the matching map; after the first result it sorts the list and sends "proxyTestOver" to the
 * handler, and after the last it sorts again and closes every tester.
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
public class ProxySpeedTest implements CallBack {
	private String sendStr = "";
	private static final int speedTestByteCount = 128;
	private HashMap<String, String> testMap ;
	private final int testCout = 1;
	private final int testTimeOut = 5;
	private List<RtmpSpeed> rtmpList;
	private CallBack handler;
	private List<Map<String,String>> serverList;
	private final int MAXCOUTTESTOVER = 1;
	private int curTestCount = 0;
	
	public ProxySpeedTest(CallBack handler){
		this.handler = handler;
	}
	/*
	 * 初始化数据
	 */
	public void initTestData() {
		testMap= new HashMap<String, String>();
		testMap.put("ClassID", "99");
	    testMap.put("UserID","0" );
	    testMap.put("UserDBID","1" );
	    testMap.put("UserName","name");
		testMap.put("UserType", "0");
		testMap.put("ClientType", "3");
		for (int i = 0; i < speedTestByteCount; i++) {
			sendStr += "1";
		}
		
	}
	public void beginTestSpeed(List<Map<String,String>> serverList) {
		// Resetting the counter lets the same object run a fresh round over a new list.
		curTestCount = 0;
		this.serverList = serverList;
		rtmpList = new ArrayList<RtmpSpeed>();
		for (Map<String, String> map : serverList) {
			String ip  = map.get("ip");
			String port = map.get("port");
			RtmpSpeed rtmpSpeed = new RtmpSpeed(ip,port,sendStr,"proxyTest",new Object[]{testMap},BaseClassParams.proxyAppName,this);
			rtmpSpeed.readyStartTest(testCout, testTimeOut);
			rtmpList.add(rtmpSpeed);
		}
		LogUtil.i("test size:"+serverList.size());
		for (RtmpSpeed rtmpSpeed : rtmpList) {
			rtmpSpeed.startTest();
		}
	}
	/*
	 * 测试结果
	 */
	private void testOver() {
		MapComparable mapComparable = new MapComparable();
		// Unlike the other testers, this one does not log the ordering before notifying.
		Collections.sort(serverList, mapComparable);
		Object[] obj = {"proxyTestOver"};
		handler.execute(obj);
	}

	@Override
	public synchronized void execute(Object[] obj) {
		curTestCount++;
		LogUtil.i(curTestCount+"/"+serverList.size()+" -> "+obj[2]);
		String ip = (String)obj[0];
		String port = (String)obj[1];
		// obj[2] arrives as a Double, so it is turned into text and parsed back into a double.
		double averageSpeed = Double.parseDouble(String.valueOf((obj[2])));
		for (Map<String,String> map : serverList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			if (mapIp.equals(ip)&&mapPort.equals(port)) {
				map.put("averageSpeed", String.valueOf(averageSpeed));
				break;
			}
		}
		if (curTestCount == MAXCOUTTESTOVER) {
			testOver();
		}
		// An empty server list starts no tester, so execute never runs and neither the
		// notification nor the release happens.
		if (curTestCount>=serverList.size()) {
			testAllOver();
		}
		LogUtil.i("proxy call back..................");
	}
	private void testAllOver() {
		MapComparable mapComparable = new MapComparable();
		Collections.sort(serverList, mapComparable);
		releaseAllConnect();
	}
	/**
	 * Does nothing before beginTestSpeed, while rtmpList is still null.
	 */
	public void releaseAllConnect() {
		if (rtmpList != null) {
			for (RtmpSpeed rtmpSpeed : rtmpList) {
				rtmpSpeed.destory();
			}
		}
	}

}
