/*
 * Starts third-party payments from any thread: pay turns the caller's parameter map into a
 * ThirdInfo and then, on the main thread, can show a loading dialog and starts ThirdActivity with
 * that info. The four-argument pay first shows a WeChat or Alipay chooser, which feeds into the
 * same path. The singleton keeps the latest caller's IThirdCallback and loading dialog, so
 * closeLoading and setThirdCallback act on the most recent pay.
 */
package com.lanvorio.sdk.wxapp.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanvorio.sdk.wxapp.IThirdCallback;
import com.lanvorio.sdk.wxapp.ThirdActivity;
import com.lanvorio.sdk.wxapp.ThirdApi;
import com.lanvorio.sdk.wxapp.common.ThirdInfo;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.lanvorio.sdk.wxapp.common.event.IThirdEngineEvent;
import com.lanvorio.sdk.wxapp.common.view.ThirdLoadingDialog;
import com.lanvorio.sdk.wxapp.wx.ActivityCallback;

import java.util.Map;

public class ThirdManager {
    private static ThirdManager instance;

    // callers run on their own looper threads; dialogs and activities go through the main one
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by each five-argument pay call, and null until the first one.
     */
    private IThirdCallback callback;
    /**
     * Written and read only in runnables posted to mainHandler, so every access happens on the
     * main thread.
     */
    private ThirdLoadingDialog loadingDialog;

    private ThirdManager() {
    }

    public static synchronized ThirdManager getInstance() {
        if (instance == null) {
            instance = new ThirdManager();
        }
        return instance;
    }

    /**
     * Starts ThirdActivity for the given pay type.
     */
    public void pay(final Context context, Map payParams, IThirdCallback callback, String payType,
            final boolean showLoading) {
        final ThirdInfo info = new ThirdInfo();
        // Each value is cast to String, so a non-String entry throws ClassCastException here,
        // while a missing key just leaves the field null.
        info.setAppId((String) payParams.get(ThirdApi.APP_ID));
        info.setAppName((String) payParams.get(ThirdApi.APP_NAME));
        info.setPackageName((String) payParams.get(ThirdApi.PACKAGE_NAME));
        info.setMoney((String) payParams.get(ThirdApi.MONEY));
        info.setPriciePointName((String) payParams.get(ThirdApi.PRICE_POINT_NAME));
        info.setPriciePointDec((String) payParams.get(ThirdApi.PRICE_POINT_DESC));
        info.setQd((String) payParams.get(ThirdApi.QD));
        info.setCpparam((String) payParams.get(ThirdApi.CP_PARAM));
        info.setPartnerId((String) payParams.get(ThirdApi.CHANNEL_ID));
        info.setPayType(payType);
        // times is the current epoch time in milliseconds, as a string.
        info.setTimes(String.valueOf(System.currentTimeMillis()));
        // Stored before the activity is started, so it is in place by the time that activity runs.
        this.callback = callback;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    loadingDialog = new ThirdLoadingDialog.Builder(context).creator();
                    loadingDialog.show();
                }
                Intent intent = new Intent(context, ThirdActivity.class);
                intent.putExtra("payInfo", info);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Lets the user choose WeChat or Alipay, then pays with it.
     */
    public void pay(Context context, Map payParams, IThirdCallback callback, boolean showLoading) {
        final PayChooser chooser = new PayChooser(context, payParams, callback, showLoading);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                chooser.show();
            }
        });
    }

    /**
     * Posted like pay, so it runs after any pending pay runnable and dismisses the latest dialog
     * that pay created.
     */
    public void closeLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hands over whichever callback the latest pay stored; before any pay, this is null.
     */
    public void setThirdCallback(ActivityCallback activity) {
        activity.setPayCallback(callback);
    }

    /**
     * Links the chooser dialog to IThirdEngineEvent: picking an item becomes pay(event), and
     * cancelling becomes close().
     */
    private class PayChooser implements IThirdEngineEvent {
        private final Context context;
        private final Map payParams;
        private final IThirdCallback callback;
        private final boolean showLoading;

        PayChooser(Context context, Map payParams, IThirdCallback callback, boolean showLoading) {
            this.context = context;
            this.payParams = payParams;
            this.callback = callback;
            this.showLoading = showLoading;
        }

        /**
         * The item order sets the mapping: index 0 is WeChat, and any other index is Alipay.
         */
        void show() {
            new AlertDialog.Builder(context)
                    .setItems(new String[] {"微信支付", "支付宝支付"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(which == 0 ? WX_EVENT : ALIPAY_EVENT);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Fires on back or on a touch outside; picking an item dismisses the
                        // dialog without calling this.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            close();
                        }
                    })
                    .show();
        }

        @Override
        public void pay(int event_id) {
            String payType = event_id == WX_EVENT ? ThirdApi.TYPE.TYPE_WECHAT : ThirdApi.TYPE.TYPE_ALIPAY;
            // ThirdManager.this is needed because PayChooser's own pay(int) hides the outer pay
            // methods by name.
            ThirdManager.this.pay(context, payParams, callback, payType, showLoading);
        }

        @Override
        public void close() {
            // A cancelled chooser is reported through the caller's callback with TYPE_PAY_CANCEL.
            callback.onPayFailed(ThirdResult.TYPE_PAY_CANCEL);
        }
    }
}
