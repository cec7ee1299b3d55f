/*
 * Turns the order state reported by CheckOderManager.checkState, which ThirdActivity.onResume
 * starts, into a callback on the activity's IThirdCallback.
 */
package com.lanvorio.sdk.wxapp;

import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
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
    public final void getPayState(String state) {
        // States compare without regard to case. SUCCESS only calls onPaySuccess and does not
        // finish the activity, while NOTPAY and CLOSED each map to their own failure code.
        if ("SUCCESS".equalsIgnoreCase(state)) {
            activity.callback.onPaySuccess();
        } else if ("NOTPAY".equalsIgnoreCase(state)) {
            activity.finishWithError(ThirdResult.TYPE_WX_NO);
        } else if ("CLOSED".equalsIgnoreCase(state)) {
            activity.finishWithError(ThirdResult.TYPE_WX_CLOSE);
        } else {
            // PAYERROR and any other state are reported as failure
            activity.finishWithError(ThirdResult.TYPE_WX_ERR);
        }
        // Cleared after every branch, so onResume sees no pending result afterwards.
        activity.waitingResult = false;
    }
}
