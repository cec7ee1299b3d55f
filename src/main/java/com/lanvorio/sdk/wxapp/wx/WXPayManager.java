/*
 * Starts a WeChat payment. sendRequest builds an order url from the ThirdInfo and the device id on
 * a new thread and fetches it through ThirdHttpManager. The listener turns the JSON reply into a
 * PayReq and hands it to the WeChat API. Every outcome reaches the ActivityCallback's payResult
 * through report, which posts it to the activity's UI thread; this covers a failed request, an
 * unreadable reply, a missing sign and a refused hand-off. No state is kept between orders; the
 * singleton only groups the calls.
 */
package com.lanvorio.sdk.wxapp.wx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvorio.sdk.wxapp.common.ThirdInfo;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.lanvorio.sdk.wxapp.common.http.IThirdHttpListener;
import com.lanvorio.sdk.wxapp.common.http.ThirdHttpManager;
import com.lanvorio.sdk.wxapp.common.utils.ThirdInit;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXPayManager {
    /**
     * Ends with "?", so orderUrl appends the parameters directly after it.
     */
    private static final String ORDER_URL = "http://service.example:8000/sp/wxpay.e?";
    private static WXPayManager instance;

    private WXPayManager() {
    }

    public static synchronized WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager();
        }
        return instance;
    }

    /**
     * Order url: base followed by the form-encoded order parameters (also used by AliPayManager).
     */
    public static String orderUrl(String base, Context context, ThirdInfo info) {
        // Each value is percent-encoded as UTF-8 and must be non-null. For example, a cpParam of
        // "a b&c" becomes "a+b%26c", so it cannot split the query. The imei is "" when no device
        // id can be read.
        return base + "appId=" + encode(info.getAppId())
                + "&partnerId=" + encode(info.getPartnerId())
                + "&qd=" + encode(info.getQd())
                + "&money=" + encode(info.getMoney())
                + "&cpParam=" + encode(info.getCpparam())
                + "&payType=" + encode(info.getPayType())
                + "&imei=" + encode(ThirdInit.getImei(context));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e); // every Android has UTF-8
        }
    }

    /**
     * Gets a WeChat order from the pay service and hands it to the wallet.
     */
    public void sendRequest(final Activity activity, final ThirdInfo info, final ActivityCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Building the url, including the device id lookup, runs on this new thread rather
                // than on the caller's.
                ThirdHttpManager.getAsync(orderUrl(ORDER_URL, activity, info), listener(activity, callback));
            }
        }).start();
    }

    private static IThirdHttpListener listener(final Activity activity, final ActivityCallback callback) {
        return new IThirdHttpListener() {
            @Override
            public void onResponse(Object response) {
                PayReq req = new PayReq();
                String code;
                String orderNo;
                try {
                    // optString returns "" for missing keys, so absent fields end up empty, never
                    // null, and the checks below catch them.
                    JSONObject json = new JSONObject((String) response);
                    code = json.optString("code");
                    orderNo = json.optString("orderNo");
                    req.appId = json.optString("appid");
                    req.partnerId = json.optString("partnerid");
                    req.prepayId = json.optString("prepayid");
                    req.nonceStr = json.optString("noncestr");
                    req.timeStamp = json.optString("timestamp");
                    req.packageValue = json.optString("package");
                    req.sign = json.optString("sign");
                } catch (JSONException e) {
                    // An unparseable reply has no order number yet, so null is reported.
                    report(activity, callback, null, false, ThirdResult.TYPE_PAY_EXCEPTION);
                    return;
                }
                // A reply counts only if it has code "0000", an order number and a sign; anything
                // else is reported without an order number.
                if (!"0000".equals(code) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(req.sign)) {
                    report(activity, callback, null, false, ThirdResult.TYPE_PAY_NO_SIGN);
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
                api.registerApp(req.appId);
                if (api.sendReq(req)) {
                    // the order is checked when the user comes back from the wallet
                    report(activity, callback, orderNo, true, ThirdResult.FLAG_FINISH);
                } else {
                    // sendReq returned false, so the wallet was not opened, but the order number
                    // is still passed on.
                    report(activity, callback, orderNo, false, ThirdResult.TYPE_WX_ERR);
                }
            }

            @Override
            public void onError(Exception error) {
                report(activity, callback, null, false, ThirdResult.TYPE_PAY_EXCEPTION);
            }
        };
    }

    private static void report(Activity activity, final ActivityCallback callback, final String orderNo,
            final boolean waitingResult, final String resultCode) {
        // Posting here means payResult always runs on the UI thread, whichever thread delivered
        // the http result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.payResult(orderNo, waitingResult, resultCode);
            }
        });
    }
}
