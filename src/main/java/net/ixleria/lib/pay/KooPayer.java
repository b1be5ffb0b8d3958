/*
 * Collects payment details through chained setters that each return this same instance, then
 * payWith picks a channel payer from the config's pay type and passes it the fields that channel
 * uses. Set the fields before payWith, which reads them at call time; unset fields stay null or 0.
 */
package net.ixleria.lib.pay;

import android.content.Context;
import android.support.annotation.NonNull;

import net.ixleria.lib.pay.alipay.AlipayConfigs;
import net.ixleria.lib.pay.alipay.AlipayPayer;
import net.ixleria.lib.pay.core.AbsConfig;
import net.ixleria.lib.pay.listener.PayCallback;
import net.ixleria.lib.pay.umpay.UmpayConfigs;
import net.ixleria.lib.pay.umpay.UmpayPayer;
import net.ixleria.lib.pay.wxpay.WxpayConfigs;
import net.ixleria.lib.pay.wxpay.WxpayPayer;

public class KooPayer {

    private final Context context;
    private PayCallback callback;
    /**
     * Transaction number, passed on only in the UM_PAY branch.
     */
    private String tn;
    private String orderId;
    private String productName;
    private float price;
    private AbsConfig config;

    public KooPayer(@NonNull Context context) {
        this.context = context;
    }

    public KooPayer addTN(@NonNull String tn) {
        this.tn = tn;
        return this;
    }

    public KooPayer orderId(@NonNull String orderId) {
        this.orderId = orderId;
        return this;
    }

    public KooPayer productName(@NonNull String productName) {
        this.productName = productName;
        return this;
    }

    public KooPayer price(@NonNull float price) {
        this.price = price;
        return this;
    }

    public KooPayer callback(@NonNull PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void payWith(AbsConfig config) {
        this.config = config;

        // config must be non-null, and its class must match its pay type, or the casts below throw
        // ClassCastException.
        switch (this.config.getPayType()) {
            case ALI_PAY:
                new AlipayPayer().pay((AlipayConfigs)this.config, context,productName,orderId,price, callback);
                break;

            case UM_PAY:
                new UmpayPayer().pay((UmpayConfigs)config, context, tn);
                break;

            case WX_PAY:
                // Only config, context and callback go to this payer; the order fields are
                // ignored.
                new WxpayPayer().pay((WxpayConfigs)config,context,callback);
                break;

            // Any other pay type returns without paying or calling the callback.
            default:
                break;
        }
    }
}
