/*
 * Stand-in for the Alipay wallet (a billing service, not rebuilt). payV2 blocks like the wallet's
 * call and answers with a result map: "4000" for an empty order, otherwise unpaid ("6001", the
 * user left the wallet). Only a test's own call sets paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static volatile boolean paid;
    public static volatile String lastOrder;

    public PayTask(Activity activity) {
    }

    /**
     * showPayLoading is ignored here, while the real SDK uses it to show a loading view.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "order is empty");
            return result;
        }
        lastOrder = orderInfo;
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "paid" : "unpaid");
        result.put("result", orderInfo);
        return result;
    }
}
