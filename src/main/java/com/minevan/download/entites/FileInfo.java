/*
 * Carries the description and progress of one downloadable file as a plain serializable bean:
 * source url, target file and folder names, total length and finished amount, an owning classId,
 * two type codes, request parameters as text and as a map, and a sign string. It holds no logic;
 * each field is reached only through its getter and setter. It declares no serialVersionUID and so
 * gets the default one, which changes when the fields change, and copies written with Java
 * serialization before such a change then fail to read back.
 */
package com.minevan.download.entites;

import java.io.Serializable;
import java.util.Map;

/**
 * One file of a replay class: where it comes from, the folder under the class it goes to, and how much of it is done.
 */
public class FileInfo implements Serializable {
    private int id;
    private String classId;
    private String url;
    private String fileName;
    /**
     * length and finished are long, so values past Integer.MAX_VALUE fit.
     */
    private long length;
    private long finished;
    private String dirName;
    private int downType;
    private int fileType;
    private String params;
    /**
     * Not transient, so the object serializes only if the Map implementation stored here is itself
     * serializable.
     */
    private Map<String, String> paramsMap;
    private String sign;

    public FileInfo() {
    }

    /**
     * Fills only id, url, fileName, length and finished; classId, dirName, params, paramsMap and
     * sign stay null and both type codes stay 0.
     */
    public FileInfo(int id, String url, String fileName, long length, long finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
