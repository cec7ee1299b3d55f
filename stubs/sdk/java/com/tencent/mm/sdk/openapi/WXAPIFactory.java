/*
 * Stand-in for the WeChat wallet (a billing service, not rebuilt). sendReq hands nothing to a
 * wallet: it refuses a request that lacks its prepay id or sign, keeps the last one it took
 * (lastRequest) and leaves it unpaid. Only a test's own call sets paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static volatile PayReq lastRequest;
    public static volatile boolean paid;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String appId) {
                registered = appId;
                return !TextUtils.isEmpty(appId);
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (req == null || TextUtils.isEmpty(registered) || TextUtils.isEmpty(req.prepayId)
                        || TextUtils.isEmpty(req.sign)) {
                    return false;
                }
                lastRequest = req;
                System.out.println("WeChat wallet (stand-in): prepayid " + req.prepayId
                        + (paid ? " paid" : " unpaid"));
                return true;
            }
        };
    }
}
