package com.lanvorio.sdk.wxapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pribetra.plugin.exception.CrashHandler;
import com.lanvorio.sdk.wxapp.alipay.AliPayManager;
import com.lanvorio.sdk.wxapp.common.ThirdInfo;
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
  IThirdCallback callback;
  ThirdLoadingDialog loadingDialog;
  boolean waitingResult = false;
  private ThirdInfo payInfo;
  private String orderNo = null;
  private String resultCode = null;

  final void finishWithError(String code) {
    ThirdManager.getInstance().closeLoading();
    this.callback.onPayFailed(code);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
        finish();
    } else {
    data.getExtras().getString("respCode");
    if (resultCode == 4128) {
        String respCode = data.getExtras().getString("respCode");
        if (!TextUtils.isEmpty(respCode)) {
            if ("01".equals(respCode)) {
                callback.onPaySuccess();
                finish();
            } else if ("00".equals(respCode)) {
                finishWithError("1012");
            } else if ("-1".equals(respCode)) {
                finishWithError("1013");
            } else {
                finishWithError("1013");
            }
        } else {
            finishWithError("1013");
        }
    }else {
        String result = data.getExtras().getString("resultCode");
        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
            this.callback.onPaySuccess();
            finish();
        } else {
            finishWithError("1022");
        }
    }
    }
  }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(1);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        this.payInfo = ((ThirdInfo)getIntent().getSerializableExtra("payInfo"));

        ThirdManager.getInstance().setThirdCallback(this);
        NotifyMessageManager.getInstace().setNotifyMessage(this);
        this.waitingResult = false;
        startPay(this.payInfo.getPayType());
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (TextUtils.isEmpty(ResultCode)) {
            return;
        }
        if (ResultCode.equals("1013")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1002")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1003")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1005")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1004")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1022")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1023")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("1025")) {
            finishWithError(ResultCode);
        } else if (ResultCode.equals("0000")) {
            this.loadingDialog = new ThirdLoadingDialog.Builder(this).creator();
            this.loadingDialog.show();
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
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }

        if (s.equals("success"))
            this.callback.onPaySuccess();
        else {
            this.callback.onPayFailed("1013");
        }

        finish();
    }

    @Override
    public void setPayCallback(IThirdCallback callback) {
        this.callback = callback; }

    protected void startPay(String payType) {
        if ("1000200010000000".equals(payType)) {
            if (AppCheckUtils.checkApp(this, "com.tencent.mm"))
                WXPayManager.getInstance().sendRequest(this, this.payInfo, this);
            else
                finishWithError("1011");
        }
        else if ("1000200020000000".equals(payType)) {
            if (AppCheckUtils.checkApp(this, "com.eg.android.AlipayGphone"))
                AliPayManager.getInstance().pay(this, this.payInfo, this);
            else
                finishWithError("1021");
        }
        else
            finishWithError("1000");
    }
}
