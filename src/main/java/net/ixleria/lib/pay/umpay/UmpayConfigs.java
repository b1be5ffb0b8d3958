/*
 * Settings for the UM_PAY channel: the constructor fixes that pay type, and the object carries a
 * mode code and a merchant server string for UmpayPayer.
 */
package net.ixleria.lib.pay.umpay;

import net.ixleria.lib.pay.core.AbsConfig;
import net.ixleria.lib.pay.core.PayType;

/**
 * 联动云通道支付
 */
public class UmpayConfigs extends AbsConfig {


    public static final String MODE_TEST = "01";
    public static final String MODE_RELEASE = "00";

    /**
     * Defaults to MODE_RELEASE; setMode takes any string without checking it against the two
     * constants.
     */
    private String mode = MODE_RELEASE;

    private String merchantServer;

    public UmpayConfigs() {
        super(PayType.UM_PAY);
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMerchantServer() {
        return merchantServer;
    }

    public void setMerchantServer(String merchantServer) {
        this.merchantServer = merchantServer;
    }

    @Override
    public String toString() {
        return "UmpayConfigs{" +
                "mode='" + mode + '\'' +
                ", merchantServer='" + merchantServer + '\'' +
                '}';
    }
}
