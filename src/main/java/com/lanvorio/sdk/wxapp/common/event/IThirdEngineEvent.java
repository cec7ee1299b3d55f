/*
 * Contract with pay, which takes an event id such as WX_EVENT or ALIPAY_EVENT, and close.
 */
package com.lanvorio.sdk.wxapp.common.event;

public interface IThirdEngineEvent {
    public static final int WX_EVENT = 2;
    public static final int ALIPAY_EVENT = 3;

    void pay(int event_id);

    void close();
}
