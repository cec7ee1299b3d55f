/*
 * Pays with Alipay in two steps: a new thread asks the order service for an order, then the
 * listener checks the reply and hands orderInfo to the Alipay wallet. Every outcome reaches the
 * ActivityCallback on the UI thread: paySucc on success, or otherwise payResult with false and a
 * ThirdResult code.
 */
package com.lanvorio.sdk.wxapp.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanvorio.sdk.wxapp.common.ThirdInfo;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.lanvorio.sdk.wxapp.common.http.IThirdHttpListener;
import com.lanvorio.sdk.wxapp.common.http.ThirdHttpManager;
import com.lanvorio.sdk.wxapp.wx.ActivityCallback;
import com.lanvorio.sdk.wxapp.wx.WXPayManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AliPayManager {
    /**
     * Passed, together with the activity and the pay info, to WXPayManager.orderUrl to build the
     * request URL.
     */
    private static final String ORDER_URL = "http://service.example:8000/sp/alipay.e?";
    private static AliPayManager instance;

    private AliPayManager() {
    }

    /**
     * Created lazily under the class lock; the manager has no instance fields.
     */
    public static synchronized AliPayManager getInstance() {
        if (instance == null) {
            instance = new AliPayManager();
        }
        return instance;
    }

    /**
     * Gets an Alipay order from the pay service and pays it in the wallet.
     */
    public void pay(final Activity activity, final ThirdInfo info, final ActivityCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThirdHttpManager.getAsync(WXPayManager.orderUrl(ORDER_URL, activity, info), listener(activity, callback));
            }
        }).start();
    }

    private static IThirdHttpListener listener(final Activity activity, final ActivityCallback callback) {
        return new IThirdHttpListener() {
            @Override
            public void onResponse(Object response) {
                String code;
                String orderNo;
                String orderInfo;
                try {
                    JSONObject json = new JSONObject((String) response);
                    // optString returns "" for a missing key, so absent fields fail the check
                    // below rather than throwing.
                    code = json.optString("code");
                    orderNo = json.optString("orderNo");
                    orderInfo = json.optString("orderInfo");
                } catch (JSONException e) {
                    report(activity, callback, null, ThirdResult.TYPE_ALI_EXCEPTION);
                    return;
                }
                // Example: {"code":"0000","orderNo":"A1","orderInfo":""} reports TYPE_ALI_NO with
                // a null order number.
                if (!"0000".equals(code) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderInfo)) {
                    report(activity, callback, null, ThirdResult.TYPE_ALI_NO);
                    return;
                }
                // blocks until the wallet answers
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Any resultStatus other than "9000" reports TYPE_ALI_ERR, and only this case
                // passes orderNo.
                if ("9000".equals(result.get("resultStatus"))) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.paySucc();
                        }
                    });
                } else {
                    report(activity, callback, orderNo, ThirdResult.TYPE_ALI_ERR);
                }
            }

            @Override
            public void onError(Exception error) {
                // Transport failures use the same code as a reply that cannot be parsed.
                report(activity, callback, null, ThirdResult.TYPE_ALI_EXCEPTION);
            }
        };
    }

    /**
     * Every failure goes through here, so the callback runs on the UI thread with success set to
     * false.
     */
    private static void report(Activity activity, final ActivityCallback callback, final String orderNo,
            final String resultCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.payResult(orderNo, false, resultCode);
            }
        });
    }
}
