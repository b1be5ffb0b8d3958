/*
 * Runs the same round-trip test against playback servers, using the vod application name and an
 * empty login property map. initTestData must run before beginTestSpeed; each RtmpSpeed result
 * comes back through execute, which stores it in the matching map as "averageSpeed". After the
 * first result the list is sorted, logged, and the handler is sent "proxyTestOver", the same tag
 * ProxySpeedTest sends; after the last result the list is sorted again and all connections are
 * closed.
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

public class PlayBackSpeedTest implements CallBack{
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
	public PlayBackSpeedTest(CallBack handler){
		this.handler = handler;
	}
	/*
	 * 初始化数据
	 */
	public void initTestData() {
		testMap= new HashMap<String, String>();
		// Builds a 128-character payload of "1"s; since sendStr is not reset, a second call makes
		// it 256 characters.
		for (int i = 0; i < speedTestByteCount; i++) {
			sendStr += "1";
		}
		
	}
	public void beginTestSpeed(List<Map<String,String>> serverList) {
		this.serverList = serverList;
		curTestCount = 0;
		rtmpList = new ArrayList<RtmpSpeed>();
		for (Map<String, String> map : serverList) {
			String ip  = map.get("ip");
			String port = map.get("port");
			// Encryption stays at RtmpSpeed's default of true here, unlike MgSpeedTest, which
			// turns it off.
			RtmpSpeed rtmpSpeed = new RtmpSpeed(ip,port,sendStr,"playbackTest",new Object[]{testMap},BaseClassParams.vodAppName,this);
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
		Collections.sort(serverList, mapComparable);
		for (Map<String,String> map : serverList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			String averageSpeed = map.get("averageSpeed");

			LogUtil.i("proxy sort reault:"+mapIp+":"+mapPort+"  "+averageSpeed);
		}
		Object[] obj = {"proxyTestOver"};
		handler.execute(obj);
	}

	@Override
	public synchronized void execute(Object[] obj) {
		// Synchronized because each tester reports from its own timer or network thread, and the
		// counter and list are shared.
		curTestCount++;
		LogUtil.i(curTestCount+"/"+serverList.size());
		String ip = (String)obj[0];
		String port = (String)obj[1];
		double averageSpeed = Double.parseDouble(String.valueOf((obj[2])));
		for (Map<String,String> map : serverList) {
			String mapIp = map.get("ip");
			String mapPort = map.get("port");
			// ip and port are matched as exact strings, so "80" and "080" count as different
			// entries.
			if (mapIp.equals(ip)&&mapPort.equals(port)) {
				map.put("averageSpeed", String.valueOf(averageSpeed));
				break;
			}
		}
		// The handler is notified once, on the first result; the rest only update the maps until
		// the count reaches the list size.
		if (curTestCount == MAXCOUTTESTOVER) {
			testOver();
		}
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
	public void releaseAllConnect() {
		if (rtmpList != null) {
			for (RtmpSpeed rtmpSpeed : rtmpList) {
				rtmpSpeed.destory();
			}
		}
	}
}
