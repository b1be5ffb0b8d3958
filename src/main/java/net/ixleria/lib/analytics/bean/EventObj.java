/*
 * Holds one analytics event and renders it as a single tab-separated line of timeMillis, network,
 * sid, eventId and eventParam, ending in a newline.
 */
package net.ixleria.lib.analytics.bean;

import android.text.TextUtils;

public class EventObj {
	private long timeMillis;
	private String network;
	private String sid;
	private String eventId;
	private String eventParam;

	public long getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventParam() {
		return eventParam;
	}

	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(timeMillis).append("\t");
		if (TextUtils.isEmpty(network)) {
			sb.append("NULL");
		} else {
			sb.append(network);
		}
		sb.append("\t");
		// Unlike the other text fields, an empty or null sid prints 0 rather than NULL; for
		// example, timeMillis 5 with only network set to wifi gives 5, wifi, 0, NULL, NULL
		// separated by tabs.
		if (TextUtils.isEmpty(sid)) {
			sb.append("0");
		} else {
			sb.append(sid);
		}
		sb.append("\t");

		if (TextUtils.isEmpty(eventId)) {
			sb.append("NULL");
		} else {
			sb.append(eventId);
		}
		sb.append("\t");
		if (TextUtils.isEmpty(eventParam)) {
			sb.append("NULL");
		} else {
			sb.append(eventParam);
		}
		sb.append("\n");
		return sb.toString();
	}

}
