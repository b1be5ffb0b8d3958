/*
 * Whiteboard document model: identity, type, page count, background file and URL, its page list
 * and the shapes drawn on its pages, so one object carries a whole document.
 */
package com.renlania.whiteboard;

/**
 * 白板文档：页列表和各页的图形
 */
public class DocVo {
	private String docId;
	private String docName;
	private int docType;
	private int pageCount;
	private String bkFile;
	private String bkUrl;
	/**
	 * Null until setPageList is called.
	 */
	private PagesList pageList;
	/**
	 * Starts as an empty list, so getShapeList returns a usable list even if the setter is never
	 * called.
	 */
	private PageShapeList shapeList = new PageShapeList();

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getBkFile() {
		return bkFile;
	}

	public void setBkFile(String bkFile) {
		this.bkFile = bkFile;
	}

	public String getBkUrl() {
		return bkUrl;
	}

	public void setBkUrl(String bkUrl) {
		this.bkUrl = bkUrl;
	}

	public PagesList getPageList() {
		return pageList;
	}

	public void setPageList(PagesList pageList) {
		this.pageList = pageList;
	}

	public PageShapeList getShapeList() {
		return shapeList;
	}

	public void setShapeList(PageShapeList shapeList) {
		this.shapeList = shapeList;
	}
}
