/*
 * Holds the release and build strings; getFullVersion joins them with one space, giving "V3.1.6
 * VMain2019031302".
 */
package com.dramevel.koo_main;

/**
 * Describe: app基本信息
 */

public class KooVersion {

    public static final String updateVersion = "VMain2019031302";
    public static final String releaseVersion = "V3.1.6";

    public static String getFullVersion(){
        return releaseVersion + " " + updateVersion;
    }

}
