package com.lanvorio.sdk.wxapp.wx;

import com.lanvorio.sdk.wxapp.IThirdCallback;

/**
 * What the pay managers report to the pay activity.
 */
public interface ActivityCallback {
    /**
     * orderNo is null when no order was obtained. waitingResult is true only when the wallet was
     * opened and the outcome comes later.
     */
    void payResult(String orderNo, boolean waitingResult, String resultCode);

    void paySucc();

    void setPayCallback(IThirdCallback callback);
}
