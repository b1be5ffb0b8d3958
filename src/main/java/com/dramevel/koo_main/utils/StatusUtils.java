/*
 * Maps numeric codes to live type and status enums and answers playback and network questions from
 * AppManager's shared state. The network checks read the static AppManager.netWorkType code,
 * treating 1 as Wi-Fi, 0 as 4G and -1 as no network. The free-traffic flag comes from the param
 * module's own network type instead. isNeedFreePlay and isCan4GPlay combine these predicates.
 * isPermisionModule also shows a toast whenever it reports a closed module.
 */
package com.dramevel.koo_main.utils;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.module.ModulePermisionData;

public class StatusUtils
{

    public static LiveTypeEnum getLiveType(int type)
    {

        LiveTypeEnum liveType = LiveTypeEnum.VIDEO;
        // Codes 0 and 2 both map to VIDEO, and any unlisted code also falls back to VIDEO, so 7
        // gives VIDEO.
        switch (type)
        {
            case 0:
                liveType = LiveTypeEnum.VIDEO;
                break;
            case 1:
                liveType = LiveTypeEnum.AUDIO;
                break;
            case 2:
                liveType = LiveTypeEnum.VIDEO;
                break;
            case 3:
                liveType = LiveTypeEnum.SHAREDESK;
                break;
            case 4:
                liveType = LiveTypeEnum.BIGVIDEO;
                break;
        }
        return liveType;
    }

    public static LiveStatusEnum getLiveStatus(int status)
    {

        LiveStatusEnum liveStatus = LiveStatusEnum.NOLIVE;

        // Unlisted codes fall back to NOLIVE, so 9 reads as not yet started.
        switch (status)
        {
            case 0:
                liveStatus = LiveStatusEnum.NOLIVE;
                break;
            case 1:
                liveStatus = LiveStatusEnum.LIVING;
                break;
            case 2:
                liveStatus = LiveStatusEnum.OVER;
                break;
            case 3:
                liveStatus = LiveStatusEnum.PAUSE;
                break;
        }
        return liveStatus;
    }

    public static Boolean isVideoType(LiveTypeEnum liveTypeEnum)
    {
        Boolean result = false;
        // Exact match only, so BIGVIDEO gives false.
        if (liveTypeEnum == LiveTypeEnum.VIDEO)
        {
            result = true;
        }
        return result;
    }



    public static Boolean isAudioType(LiveTypeEnum liveTypeEnum)
    {
        Boolean result = false;
        if (liveTypeEnum == LiveTypeEnum.AUDIO)
        {
            result = true;
        }
        return result;
    }



    public static Boolean isShareDeskType(LiveTypeEnum liveTypeEnum)
    {
        Boolean result = false;
        if (liveTypeEnum == LiveTypeEnum.SHAREDESK)
        {
            result = true;
        }
        return result;
    }



    public static Boolean isClassLive(LiveStatusEnum liveStatusEnum)
    {
        Boolean result = false;
        if (liveStatusEnum == LiveStatusEnum.LIVING)
        {
            result = true;
        }
        return result;
    }



    public static Boolean isNoStartClassLive(LiveStatusEnum liveStatusEnum)
    {
        Boolean result = false;
        if (liveStatusEnum == LiveStatusEnum.NOLIVE)
        {
            result = true;
        }
        return result;
    }


    public static Boolean isOverClassLive(LiveStatusEnum liveStatusEnum)
    {
        Boolean result = false;
        if (liveStatusEnum == LiveStatusEnum.OVER)
        {
            result = true;
        }
        return result;
    }
    public static boolean isLocalPlay(){

        if(AppManager.getParamModule().getPlayMode()==SysConstant.PLAY_MODE_LOCAL) {
            return true;
        }else{
            return false;
        }
    }

    public static boolean isCustomerKoo(){

        if(SysConstant.CUSTOMER_KOO.equals(AppManager.getParamModule().getCustomer())){
            return true;
        }else{
            return false;
        }
    }


    public static boolean isXDF_shark(){

        if(SysConstant.CUSTOMER_XDF_SHARK.equals(AppManager.getParamModule().getCustomer())){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 是否免流量用户
     */
    public static boolean isFreePlayUser(){

        // Reads the param module's network type, not AppManager.netWorkType, and the value 1 marks
        // a free-traffic user.
        if(AppManager.getParamModule().getNetWorkType() == 1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否需要免流量
     */
    public static boolean isNeedFreePlay(){

        // True for a free-traffic user on a working network that is not Wi-Fi, such as code 0.
        // With code -1 the result is false.
        if(isFreePlayUser() && !isWifi() && isNetOk()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否是wifi
     */
    public static boolean isWifi(){
        if(AppManager.netWorkType == 1){
            return true;
        }else{
            return false;
        }
    }
    public static boolean is4G(){
        if(AppManager.netWorkType == 0){
            return true;
        }else{
            return false;
        }

    }
    public static boolean isNetOk(){
        // Any code other than -1 counts as connected, including codes that none of these checks
        // name.
        if(AppManager.netWorkType == -1){
            return false;
        }else{
            return true;
        }
    }
    /**
     * 是否仅wifi播放
     */
    public static boolean isOnlyWifiPlay(){

        return AppManager.getParamModule().isOnlyWifyPlay();
    }

    /**
     * 是否能4g播放
     */
        public static boolean isCan4GPlay(){

        // False only for a non-Wi-Fi network with Wi-Fi-only playback set and no free-traffic
        // flag. For example, code 0 with Wi-Fi-only on and no free flag gives false.
        if(isWifi() || !isOnlyWifiPlay() || isFreePlayUser()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 模块是否被关闭,关闭时提示试听限制
     * @param moduleName 模块名
     */

    public static boolean isPermisionModule(String moduleName){
        // Returns true and shows the trial-listening toast only when the module's entry equals
        // ModulePermisionData.isClose. A null map or an absent key counts as open.
        if(AppManager.modulePermisionDic != null && AppManager.modulePermisionDic.containsKey(moduleName)
                && AppManager.modulePermisionDic.get(moduleName).intValue() == ModulePermisionData.isClose){
            ToastUtil.showShort(AppManager.getContext(), R.string.tryListenTip);
            return true;
        }else {
            return false;
        }
    }
}
