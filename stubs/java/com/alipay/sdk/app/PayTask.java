// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served. There is no Alipay app or server
// here, so every payment ends as cancelled by the user: the result string carries resultStatus={6001} and nothing is
// paid. A test may set another status from test code only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Status the next pay() call reports; only test code changes it. */
    static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the payment for orderInfo and returns the SDK's result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String memo = "6001".equals(resultStatus) ? "用户取消" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
