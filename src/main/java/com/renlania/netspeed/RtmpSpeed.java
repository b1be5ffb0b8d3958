/*
 * Measures round-trip time to one RTMP server: readyStartTest creates the client and connection
 * parameters, startTest arms a timeout timer and connects, and each reply then drives sendPacket.
 * The connect reply sends the first "TestSpeed" call; each later reply records the elapsed
 * milliseconds and either sends again or, after maxSendCount calls, disconnects and reports the
 * mean. The outcome reaches the handler at most once as {ip, port, average}, from that path or
 * from the timer, since both run under the object's lock and clear isTest.
 */
package com.renlania.netspeed;

import com.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

/**
 * 测试建立连接的速度
 */
public class RtmpSpeed implements IPendingServiceCallback{
	private RTMPClient rtmpClient = null;
	private Timer LoginTimer;
	private int sendCount = 0;
	private List<Long> testSpeedArray;
	private long sendTime;
	private Map<String, Object> defParams = null;
	/**
	 * Reported unchanged, as 1,000,000, when the timer fires before the measurement finishes.
	 */
	private double averageSpeed = 1000*1000;
	private boolean isTest = false;
	private String testIp;
	private String testPort;
	/**
	 * Applied in readyStartTest, so setEncrypted must be called before it.
	 */
	private boolean isEncrypted = true;
	private CallBack handler;
	private String testModule;
	private int timeOut;
	private int maxSendCount;
	private Object[] userPropertiesForTest;
	private String sendStr;
	private String appName;
	
	public RtmpSpeed(String testIp,String testPort,String sendStr,String testModule,Object[] userPropertiesForTest,String appName,CallBack handler){
		this.testIp = testIp;
		this.testPort = testPort;
		this.testModule = testModule;
		this.sendStr = sendStr;
		this.userPropertiesForTest = userPropertiesForTest;
		this.handler = handler;
		this.appName = appName; 
	}
	/*
	 * 准备开始测试网络速度
	 */
	public void readyStartTest(int maxSendCount,int timeOut) {
		this.maxSendCount = maxSendCount;
		this.timeOut = timeOut;
		rtmpClient = new RTMPClient();
		rtmpClient.setEncrypted(isEncrypted);
		testSpeedArray = new ArrayList<Long>();
		// The port must parse as an int, or this throws NumberFormatException.
		defParams = rtmpClient.makeDefaultConnectionParams(testIp,
				Integer.parseInt(testPort),appName);
	}
	/*
	 * 开始测试网络速度
	 */
	public void startTest() {
		// Does nothing unless readyStartTest has run and destory has not; if connect throws, the
		// exception is dropped and the already-armed timer still reports the default average.
		if (rtmpClient != null) {
			try {
				isTest = true;
				LoginTimer = new java.util.Timer();
				// The first run comes after timeOut seconds, so 5 gives 5000 ms; the task cancels
				// the timer, so it does not repeat.
				LoginTimer.schedule(new TestSpeedTimerTask(), timeOut*1000L, timeOut*1000L);
				// The timer exists before connecting, so the connect answer, which may arrive at
				// once, is not dropped.
				rtmpClient.connect(testIp, Integer
						.parseInt(testPort), defParams, this, null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void resultReceived(IPendingServiceCall call) {
		// Results arriving after destory are dropped.
		if (LoginTimer == null||rtmpClient == null)
			return;
		String MethodName = call.getServiceMethodName();
		// Both the connect reply and each TestSpeed reply advance the test; replies to other
		// methods are ignored.
		if("connect".equals(MethodName)) {
			sendPacket();
		} else if ("TestSpeed".equals(MethodName)) {
			sendPacket();
		}
	}
	/*
	 * 发包，并计算延迟
	 */
	private synchronized void sendPacket() {
		// Synchronized with the timer task, so sendTime is assigned before a reply handled on
		// another thread can compute a delay from it.
		if (isTest) {
			// sendCount 0 means this call came from the connect reply, so no call is in flight and
			// no delay is recorded.
			if (sendCount != 0) {
				long delayTime = new Date().getTime() - sendTime;
				testSpeedArray.add(delayTime);
			}
			if (sendCount < maxSendCount) {
				sendCount++;
				Object[] sendPacket = new Object[]{sendStr};
				rtmpClient.invoke("TestSpeed", sendPacket, this);
				sendTime = new Date().getTime();
			} else {
				isTest = false;
				rtmpClient.disconnect();
				long sum = 0;
				for(long testDelay:testSpeedArray) {
					sum +=testDelay;
				}
				// With maxSendCount 1, the connect reply sends call 1, and its reply records, say,
				// 40 ms; sendCount then equals 1, so the average is 40 / 1 = 40.
				averageSpeed = sum*1.0/(maxSendCount*1.0);
				NotifySpeedResult();
			}
		}
	}
	private void NotifySpeedResult() {
		ClearnTimerTask(LoginTimer);
		// Clearing isTest stops a later timer run or reply from reporting a second time.
		isTest = false;
		if (handler != null) {
			Object[] obj = {testIp,testPort,averageSpeed};
			handler.execute(obj);
		}
	}
	public double getAverageSpeed() {
		return averageSpeed;
	}
	public void setAverageSpeed(double averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public String getTestIp() {
		return testIp;
	}
	public void setTestIp(String testIp) {
		this.testIp = testIp;
	}
	public String getTestPort() {
		return testPort;
	}
	public void setTestPort(String testPort) {
		this.testPort = testPort;
	}
	public boolean isEncrypted() {
		return isEncrypted;
	}
	public void setEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	public class TestSpeedTimerTask extends TimerTask {
		@Override
		public void run() {
			LogUtil.i("TestSpeedTimerTask:"+averageSpeed);
			// Cancelling first makes the task run only once, even if the measurement already
			// finished.
			ClearnTimerTask(LoginTimer);
			synchronized (RtmpSpeed.this) {
				if (isTest) {
					NotifySpeedResult();
				}
			}
		}
	}
	public void ClearnTimerTask(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}
	public void destory() {
		// Nulling the client makes resultReceived drop late replies and startTest do nothing until
		// readyStartTest runs again.
		ClearnTimerTask(LoginTimer);
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}
	}
}
