/*
 * A Runnable that hands one finished result to a listener. ThirdHttpManager posts it to its
 * Handler so that onResponse runs on that Handler's Looper thread.
 */
package com.lanvorio.sdk.wxapp.common.http;

/**
 * 将结果回调给监听器
 */
final class ResponseDispatcher implements Runnable {

    private final IThirdHttpListener listener;
    private final Object result;
    final ThirdHttpManager manager;

    ResponseDispatcher(ThirdHttpManager manager, IThirdHttpListener listener, Object result){
        this.manager = manager;
        this.listener = listener;
        this.result = result;
    }

    /**
     * The manager field is stored but not read here. A null listener makes the run a no-op instead
     * of throwing.
     */
    @Override
    public final void run() {
        if (this.listener != null){
            this.listener.onResponse(result);
        }
    }
}
