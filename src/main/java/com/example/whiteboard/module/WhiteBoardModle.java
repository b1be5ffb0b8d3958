/*
 * Holds one document's description as five strings, each null until set; type and page count are
 * text too, so a check like type "1" or a page loop needs the caller to compare or parse them.
 */
package com.example.whiteboard.module;

/**
 * 文档：DocID、DocName、DocType(1为白板)、PageCount、BKFile(页图地址模板，xxxx为四位页码)
 */
public class WhiteBoardModle {
    private String docID;
    private String docName;
    private String docType;
    private String pageCount;
    /**
     * The field bKFile is read and written through getBKFile and setBKFile.
     */
    private String bKFile;

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getBKFile() {
        return bKFile;
    }

    public void setBKFile(String bKFile) {
        this.bKFile = bKFile;
    }
}
