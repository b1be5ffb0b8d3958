/*
 * Holds process-wide static flags for resuming playback after the app returns from the background;
 * reSet puts all three back to their defaults.
 */
package com.dorraro;

/**
 * @desc：  保存现场状态，以便后面恢复状态
 */
public class LiveStatus {
    // 从后台调回来时是否需要重新播放,default true
    public static boolean isRunBack = true;
    // 从后台调回来，是否重新播放已经启动，用于避免连续压后台造成的问题，default false
    public static boolean isNeedPlay = false;
    public static boolean isMainActivityResume = false;
    
    public static void reSet(){
        isRunBack = true;
        isNeedPlay = false;
        isMainActivityResume = false;
    }

}
