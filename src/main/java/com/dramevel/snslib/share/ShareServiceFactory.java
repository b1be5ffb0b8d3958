/*
 * Picks a share service for an AuthPlatFrom value: QQ, Sina Weibo, Baidu and WeiXin each get a new
 * service instance.
 */
package com.dramevel.snslib.share;

import android.util.Log;

import com.dramevel.snslib.util.AuthPlatFrom;

public class ShareServiceFactory {
    public static ShareService getShareService(AuthPlatFrom parma) {
        // The value's name is logged before any comparison, so a null argument throws
        // NullPointerException here.
        Log.i("param-----------",parma.name());
        if (parma == AuthPlatFrom.QQ) {
            return new QQShareService();
        }
        if (parma == AuthPlatFrom.SINA_WEIBO) {
            return new SinaWeiBoShareService();
        }
        if (parma == AuthPlatFrom.BAIDU) {
            return new BaiDuShareService();
        }

        if (parma == AuthPlatFrom.WEIXIN) {
            return new WeiXinShareService();
        }

        // Any other platform value yields null, so callers must check the result.
        return null;
    }
}
