/*
 * Runs on a thread started by ThirdApi.aliPay. It gives that thread a Looper and passes the stored
 * context, parameters, callback and loading flag to ThirdManager.pay with TYPE_ALIPAY. It then
 * processes messages on that thread.
 */
package com.lanvorio.sdk.wxapp;

import android.content.Context;
import android.os.Looper;

import com.lanvorio.sdk.wxapp.common.manager.ThirdManager;

import java.util.Map;

final class AliPayTask
    implements Runnable
{
  private final Context context;
  private final Map payParams;
  private final IThirdCallback callback;
  private final boolean showLoading;
  final ThirdApi api;

  AliPayTask(ThirdApi api, Context context, Map payParams, IThirdCallback callback, boolean showLoading)
  {
    this.api = api;
    this.context = context;
    this.payParams = payParams;
    this.callback = callback;
    this.showLoading = showLoading;
  }

  @Override
  public final void run() {
    // prepare must come before pay so that Handlers created inside it can bind to this thread, and
    // loop then blocks while it delivers their messages until the Looper is quit.
    Looper.prepare();
    ThirdManager.getInstance().pay(this.context, this.payParams, this.callback, ThirdApi.TYPE.TYPE_ALIPAY, this.showLoading);
    Looper.loop();
  }
}
