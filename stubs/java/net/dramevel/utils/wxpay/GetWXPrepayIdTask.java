// Stand-in for the old screens' WeChat prepay step (net.dramevel.utils.wxpay.GetWXPrepayIdTask, missing): the
// prepay id comes from WeChat's pay server, which can't be had here, so no prepay id is had, no pay request is
// sent to WeChat, the screen is told so, and nothing is paid.
package net.dramevel.utils.wxpay;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.dramevel.widget.ToastFactory;

public class GetWXPrepayIdTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final IWXAPI api;
    private final String body;
    private final String orderNo;
    private final String price;

    public GetWXPrepayIdTask(Context context, IWXAPI api, String body, String orderNo, String price) {
        this.context = context;
        this.api = api;
        this.body = body;
        this.orderNo = orderNo;
        this.price = price;
    }

    public GetWXPrepayIdTask(Context context, IWXAPI api, String body, String orderNo, float price) {
        this(context, api, body, orderNo, String.valueOf(price));
    }

    /** The prepay id of the order; there is no WeChat pay server here, so none. */
    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(String prepayId) {
        if (prepayId == null) {
            ToastFactory.showToast(context, "获取微信支付订单失败");
            return;
        }
        PayReq req = new PayReq();
        req.appId = WXConstants.APP_ID;
        req.partnerId = WXConstants.PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        api.registerApp(WXConstants.APP_ID);
        api.sendReq(req);
    }
}
