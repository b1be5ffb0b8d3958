/*
 * One shape event on a whiteboard page, tying an event type and a member id to the page id, the
 * shape id and the shape itself.
 */
package com.renlania.whiteboard;

/**
 * 某页上的一个图形事件：事件类型、页ID、图形ID和图形
 */
public class PageShape {
	private String eventType;
	private String meetBuddyID;
	private String pageId;
	private String sharpID;
	/**
	 * Starts as an empty ShapeDescriptor, so getSharp returns non-null until setSharp(null) is
	 * called.
	 */
	private ShapeDescriptor sharp = new ShapeDescriptor();

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getMeetBuddyID() {
		return meetBuddyID;
	}

	public void setMeetBuddyID(String meetBuddyID) {
		this.meetBuddyID = meetBuddyID;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getSharpID() {
		return sharpID;
	}

	public void setSharpID(String sharpID) {
		this.sharpID = sharpID;
	}

	public ShapeDescriptor getSharp() {
		return sharp;
	}

	public void setSharp(ShapeDescriptor sharp) {
		this.sharp = sharp;
	}
}
