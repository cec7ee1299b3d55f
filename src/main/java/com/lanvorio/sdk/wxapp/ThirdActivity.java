/*
 * Hosts a single payment. onCreate reads the ThirdInfo passed as the "payInfo" extra, registers
 * this activity with ThirdManager and NotifyMessageManager, and starts the TYPE_WECHAT or
 * TYPE_ALIPAY flow through its manager once the matching app is installed. Results come back
 * through onActivityResult, payResult, paySucc, sendMessage, or a CheckOderManager query started
 * in onResume for pending orders. Each of these reports to callback and finishes the activity.
 * callback is assigned only in setPayCallback, so it must be set before any result arrives.
 */
package com.lanvorio.sdk.wxapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.pribetra.plugin.exception.CrashHandler;
import com.lanvorio.sdk.wxapp.alipay.AliPayManager;
import com.lanvorio.sdk.wxapp.common.ThirdInfo;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.lanvorio.sdk.wxapp.common.manager.ThirdManager;
import com.lanvorio.sdk.wxapp.common.utils.AppCheckUtils;
import com.lanvorio.sdk.wxapp.common.view.ThirdLoadingDialog;
import com.lanvorio.sdk.wxapp.wx.ActivityCallback;
import com.lanvorio.sdk.wxapp.wx.INotifyMessage;
import com.lanvorio.sdk.wxapp.wx.NotifyMessageManager;
import com.lanvorio.sdk.wxapp.wx.WXPayManager;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

public class ThirdActivity extends Activity
    implements ActivityCallback, INotifyMessage
{
  /**
   * Read directly by QueryResultListener as well as by this class.
   */
  IThirdCallback callback;
  /**
   * Created in payResult for FLAG_FINISH and dismissed either by DismissDialogTask or by
   * sendMessage.
   */
  ThirdLoadingDialog loadingDialog;
  /**
   * Set by payResult when the outcome is still pending outside this activity; onResume then
   * queries the order.
   */
  boolean waitingResult = false;
  private ThirdInfo payInfo;
  /**
   * Stays null until payResult supplies it; without it onResume skips the query.
   */
  private String orderNo = null;
  private String resultCode = null;

  /**
   * Closes ThirdManager's loading indicator before reporting, then ends the activity. Every
   * failure path here and in QueryResultListener goes through it.
   */
  final void finishWithError(String code) {
    ThirdManager.getInstance().closeLoading();
    this.callback.onPayFailed(code);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // With no result data there is nothing to read, so the activity closes without calling
    // callback.
    if (data == null) {
        finish();
    } else {
    // For result code 4128 the respCode extra decides: "01" is success, "00" gives TYPE_WX_NO, and
    // "-1", any other value or an empty value give TYPE_WX_ERR.
    if (resultCode == 4128) {
        String respCode = data.getExtras().getString("respCode");
        if (!TextUtils.isEmpty(respCode)) {
            if ("01".equals(respCode)) {
                callback.onPaySuccess();
                finish();
            } else if ("00".equals(respCode)) {
                finishWithError(ThirdResult.TYPE_WX_NO);
            } else if ("-1".equals(respCode)) {
                finishWithError(ThirdResult.TYPE_WX_ERR);
            } else {
                finishWithError(ThirdResult.TYPE_WX_ERR);
            }
        } else {
            finishWithError(ThirdResult.TYPE_WX_ERR);
        }
    }else {
        // For every other result code, only a resultCode extra equal to "success", ignoring case,
        // counts as paid. A missing or different value gives TYPE_ALI_NO.
        String result = data.getExtras().getString("resultCode");
        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
            this.callback.onPaySuccess();
            finish();
        } else {
            finishWithError(ThirdResult.TYPE_ALI_NO);
        }
    }
    }
  }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CrashHandler.getInstance().init(this);
        // The intent must carry this extra, because startPay dereferences payInfo straight away.
        this.payInfo = ((ThirdInfo)getIntent().getSerializableExtra("payInfo"));

        // Registration happens before startPay so that results raised during the request reach
        // this instance.
        ThirdManager.getInstance().setThirdCallback(this);
        NotifyMessageManager.getInstance().setNotifyMessage(this);
        // Cleared so that the first onResume, which follows onCreate, does not start a query.
        this.waitingResult = false;
        startPay(this.payInfo.getPayType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // waitingResult being set means the user has come back after leaving for the payment. The
        // activity finishes either way, and any query result is reported later by
        // QueryResultListener.
        if (this.waitingResult) {
            if (!TextUtils.isEmpty(this.orderNo)) {
                CheckOderManager checkOderManager = new CheckOderManager();
                checkOderManager.checkState(this, this.orderNo, new QueryResultListener(this));
            }
            finish();
        }
    }

  @Override
    public void payResult(String orderNo, boolean waitingResult, String ResultCode) {
        this.orderNo = orderNo;
        this.waitingResult = waitingResult;
        // An empty code only records orderNo and waitingResult. Each listed failure code ends the
        // activity with that same code. FLAG_FINISH shows a loading dialog instead, and codes
        // matching none of these are ignored.
        if (TextUtils.isEmpty(ResultCode)) {
            return;
        }
        if (ResultCode.equals(ThirdResult.TYPE_WX_ERR)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_PAY_NO_SIGN)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_PAY_SIGN_ERROR)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_PAY_EXCEPTION)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.PAY_EXCEPTION_PARAM)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_ALI_NO)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_ALI_ERR)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.TYPE_ALI_EXCEPTION)) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals(ThirdResult.FLAG_FINISH)) {
            this.loadingDialog = new ThirdLoadingDialog.Builder(this).creator();
            this.loadingDialog.show();
            // new Handler() binds to the calling thread's Looper, and DismissDialogTask runs on
            // that thread after 3000 ms.
            new Handler().postDelayed(new DismissDialogTask(this), 3000L);
        }
    }

    @Override
    public void paySucc() {
        this.callback.onPaySuccess();
        finish();
    }

    @Override
    public void sendMessage(String s) {
        // Any FLAG_FINISH dialog is closed first. s must be non-null, and only the exact string
        // "success" counts as paid.
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }

        if (s.equals("success"))
            this.callback.onPaySuccess();
        else {
            this.callback.onPayFailed(ThirdResult.TYPE_WX_ERR);
        }

        finish();
    }

    @Override
    public void setPayCallback(IThirdCallback callback) {
        this.callback = callback; }

    /**
     * An unknown pay type or a missing target app fails at once with TYPE_PAY_NULL, TYPE_NO_WX or
     * TYPE_NO_ALI. Otherwise the chosen manager gets this activity as its context and its result
     * receiver.
     */
    protected void startPay(String payType) {
        if (ThirdApi.TYPE.TYPE_WECHAT.equals(payType)) {
            if (AppCheckUtils.checkApp(this, "com.tencent.mm"))
                WXPayManager.getInstance().sendRequest(this, this.payInfo, this);
            else
                finishWithError(ThirdResult.TYPE_NO_WX);
        }
        else if (ThirdApi.TYPE.TYPE_ALIPAY.equals(payType)) {
            if (AppCheckUtils.checkApp(this, "com.eg.android.AlipayGphone"))
                AliPayManager.getInstance().pay(this, this.payInfo, this);
            else
                finishWithError(ThirdResult.TYPE_NO_ALI);
        }
        else
            finishWithError(ThirdResult.TYPE_PAY_NULL);
    }
}
