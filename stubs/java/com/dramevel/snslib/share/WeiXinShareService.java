// Stand-in for the SNS sign-in library (com.dramevel.snslib) over the WeChat SDK (com.tencent.mm.opensdk, served):
// it sends an authorisation request when WeChat is installed; no answer handler exists here, so it never signs in.
package com.dramevel.snslib.share;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinShareService implements ShareService {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void login(Activity activity, AuthListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            listener.onError("未安装微信");
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "koo_login";
        api.sendReq(req);
    }
}
