/*
 * Describes one selectable media line: its address, carrier code, position, display name and a
 * flag for the current choice. Two lines count as the same line by ip and port, yet they are
 * ordered by isp alone.
 */
package com.lanmelia.switchline;

/**
 * 一条媒体线路：地址、运营商、序号与名称；按运营商(isp)排序
 */
public class LineEntity implements Comparable<LineEntity> {
	private String ip;
	private String port;
	private int isp;
	private int index;
	private String lineName;
	private boolean select;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getIntPort() {
		// Throws NumberFormatException when port is null or not a decimal number.
		return Integer.parseInt(port);
	}

	public int getIsp() {
		return isp;
	}

	public void setIsp(int isp) {
		this.isp = isp;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * 同一地址(ip 与端口)为同一线路
	 */
	public boolean equal(LineEntity other) {
		// String.valueOf turns a null ip or port into "null" instead of throwing; equals and
		// hashCode are not overridden, so collections still match lines by identity.
		return other != null && String.valueOf(ip).equals(other.ip) && String.valueOf(port).equals(other.port);
	}

	@Override
	public int compareTo(LineEntity other) {
		// Integer.compare cannot overflow as a subtraction could; lines sharing an isp compare as
		// 0, so List.sort, being stable, keeps their existing order.
		return Integer.compare(isp, other.isp);
	}
}
