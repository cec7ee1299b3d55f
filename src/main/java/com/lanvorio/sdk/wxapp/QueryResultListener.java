package com.lanvorio.sdk.wxapp;

import com.zwxpay.android.h5_library.manager.CheckOderManager;

final class QueryResultListener
        implements CheckOderManager.QueryPayListener
{
    final ThirdActivity activity;

    QueryResultListener(ThirdActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void getPayState(String paramString) {
        if ("SUCCESS".equalsIgnoreCase(paramString)) {
            activity.callback.onPaySuccess();
        } else if ("NOTPAY".equalsIgnoreCase(paramString)) {
            activity.finishWithError("1012");
        } else if ("CLOSED".equalsIgnoreCase(paramString)) {
            activity.finishWithError("1014");
        } else {
            // PAYERROR and any other state are reported as failure
            activity.finishWithError("1013");
        }
        activity.waitingResult = false;
    }
}
