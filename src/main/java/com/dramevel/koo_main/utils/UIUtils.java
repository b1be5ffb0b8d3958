/*
 * Helpers that read and toggle a View's visibility, together with network guards that show a toast
 * and return true when their condition holds. The guards read their network state through
 * StatusUtils.
 */
package com.dramevel.koo_main.utils;

import android.view.View;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

public class UIUtils
{
    public static boolean isVisable(View view)
    {
        if (view.getVisibility() == View.VISIBLE)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static void setVisable(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInVisable(View view)
    {
        view.setVisibility(View.INVISIBLE);
    }

    public static void swapVisable(View view)
    {
        // Any state other than VISIBLE, whether INVISIBLE or GONE, becomes VISIBLE. A visible view
        // becomes INVISIBLE and keeps its layout space, whereas swapVisableGone removes it from
        // the layout.
        if (isVisable(view))
        {
            setInVisable(view);
        } else
        {
            setVisable(view);
        }
    }


    public static void swapVisableGone(View view)
    {
        if (isVisable(view))
        {
            setGone(view);
        } else
        {
            setVisable(view);
        }
    }

    public static void setGone(View view)
    {
        view.setVisibility(View.GONE);
    }

    public static boolean isGone(View view)
    {
        if (view.getVisibility() == View.GONE)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 判断无网络提示语
     */
    public static boolean isNoNetWorkTip()
    {
        boolean result = false;
        // Only netWorkType -1 counts as offline, so the toast and the true result appear only
        // then.
        if(!StatusUtils.isNetOk()){
            result = true;
            ToastUtil.showShort(AppManager.mContext, R.string.nonetworktip);
        }
        return result;
    }

    /**
     * 免流量用户操作切线
     */
    public static boolean isFreeUserOperSwitchLine()
    {

        boolean result = false;
        // Fires for free-traffic users on code 0 (4G). isFreeUserOperSwitchAV tests the same
        // condition and differs only in its toast text.
        if (StatusUtils.isFreePlayUser() && StatusUtils.is4G())
        {
            result = true;
            ToastUtil.showShort(AppManager.mContext, R.string.freeswitchavtip);
        }
        return result;
    }


    /**
     * 免流量用户操作仅语音模式
     */
    public static boolean isFreeUserOperSwitchAV()
    {

        boolean result = false;
        if (StatusUtils.isFreePlayUser() && StatusUtils.is4G())
        {
            result = true;
            ToastUtil.showShort(AppManager.mContext, R.string.freesonlyaudiotip);
        }
        return result;
    }

}
