/*
 * A parameter object built once from the constructor's 18 arguments and then read through getters.
 * Most fields are final; only netWorkType and isOnlyWifyPlay can change later, through their
 * setters. The constructor turns a null exp into an empty string and switches evaluation off for
 * local playback.
 */
package com.dramevel.koo_main.module;

import com.dramevel.koo_main.constant.SysConstant;

/**
 * @Decription：  //最终需要传入的参数
 */

public final class ParamModule {
    private final boolean isNeibu;  //是否是内部版
    private final String evaluateUrl;   //评价url
    private final boolean isDebug;
    private final String specifyUrl; //指定url
    private boolean isOnlyWifyPlay;    //是否仅wifi下播放
    private final String localPlayPath; //本地视频文件路径
    private final String customer;
    private final String classid;   //房间号
    private final String exp;
    private final int playMode;        //播放模式
    private final String sep; //分隔符
    private final Object evaluteObj;
    /**
     * The default of 60 never survives, because the constructor always overwrites it.
     */
    private int proDataInterval = 60;
    private int netWorkType = 0;
    private final boolean isForeEnter;
    /**
     * Starts as true, but the constructor always replaces it with its argument and may then force
     * it to false.
     */
    private boolean isSupportEvaluate = true;//是否支持评价
    private final String p;
    private final Object proObj;

    public ParamModule(boolean isNeibu,
                       String evaluateUrl,
                       boolean isDebug,
                       String specifyUrl,
                       boolean isOnlyWifyPlay,
                       String localPlayPath,
                       String customer,
                       String classid,
                       String exp,
                       int playMode,
                       String sep,
                       Object evaluteObj,
                       int proDataInterval,
                       int netWorkType,
                       boolean isForeEnter,
                       boolean isSupportEvaluate,
                       String p, Object proObj) {
        this.isNeibu = isNeibu;
        this.evaluateUrl = evaluateUrl;
        this.isDebug = isDebug;
        this.specifyUrl = specifyUrl;
        this.isOnlyWifyPlay = isOnlyWifyPlay;
        this.localPlayPath = localPlayPath;
        this.customer = customer;
        this.classid = classid;
        // A null exp becomes "", so getExp never returns null.
        this.exp = exp == null ? "" : exp;
        this.playMode = playMode;
        this.sep = sep;
        this.evaluteObj = evaluteObj;
        this.proDataInterval = proDataInterval;
        this.netWorkType = netWorkType;
        this.isForeEnter = isForeEnter;
        this.isSupportEvaluate = isSupportEvaluate;
        this.p = p;
        this.proObj = proObj;
        // Local playback overrides the isSupportEvaluate argument. Passing true with playMode
        // equal to SysConstant.PLAY_MODE_LOCAL still leaves evaluation off.
        if (playMode == SysConstant.PLAY_MODE_LOCAL) {//播放模式2不支持评价
            this.isSupportEvaluate = false;
        }
    }

    public boolean isNeibu() {
        return isNeibu;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getSpecifyUrl() {
        return specifyUrl;
    }

    public boolean isOnlyWifyPlay() {
        return isOnlyWifyPlay;
    }

    public String getLocalPlayPath() {
        return localPlayPath;
    }

    public String getCustomer() {
        return customer;
    }

    public String getClassid() {
        return classid;
    }

    public String getExp() {
        return exp;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * 获取分隔符样式
     */
    public String getSep() {
        // Both branches return sep, so a null separator comes back as null.
        if (sep == null) {
            return sep;
        }
        return sep;
    }

    public Object getEvaluteObj() {
        return evaluteObj;
    }

    public int getProDataInterval() {
        return proDataInterval;
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    /**
     * One of only two setters; it lets the network type change after construction.
     */
    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    /**
     * Like netWorkType, the wifi-only flag can change after construction, so readers may see a
     * value different from the constructor argument.
     */
    public void setOnlyWifyPlay(boolean onlyWifyPlay) {
        isOnlyWifyPlay = onlyWifyPlay;
    }

    public boolean isForeEnter() {
        return isForeEnter;
    }

    public boolean isSupportEvaluate() {
        return isSupportEvaluate;
    }

    public String getP() {
        return p;
    }

    public Object getProObj() {
        return proObj;
    }
}
