package com.ixleria.klivedownloadlib.model;

/**
 * Parameters of a live class that its replay download asks the server for.
 */
public class LiveParamEntity {
    public String classId;
    public String p;
    public String customer;
    public String sep;

    @Override
    public String toString() {
        return "LiveParamEntity{classId='" + classId + "', customer='" + customer + "', sep='" + sep + "'}";
    }
}
