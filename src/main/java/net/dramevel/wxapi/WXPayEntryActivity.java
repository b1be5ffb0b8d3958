package net.dramevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.RxBus;

/**
 * WeChat starts this screen with the result of a pay request. The result goes to the screens that
 * wait for it: "wx_pay_success" or "wx_pay_error" on RxBus, and the broadcast
 * net.dramevel.wx.pay.resp carrying _wxapi_baseresp_errcode, also inside the bundle "wx_pay_reap" the old
 * screens read. Only errCode 0 counts as paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder");
        // An intent that does not come from WeChat reaches no handler method, so the screen just
        // closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getInstance().post(resp.errCode == BaseResp.ErrCode.ERR_OK ? "wx_pay_success" : "wx_pay_error");
            Intent intent = new Intent("net.dramevel.wx.pay.resp");
            intent.putExtra("_wxapi_baseresp_errcode", resp.errCode);
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            intent.putExtra("wx_pay_reap", bundle);
            sendBroadcast(intent);
        }
        finish();
    }
}
