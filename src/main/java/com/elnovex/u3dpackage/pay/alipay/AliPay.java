/*
 * Runs an Alipay payment for a signed order string on a new thread and shows the outcome as a
 * toast on the UI thread; nothing is returned to the caller.
 */
package com.elnovex.u3dpackage.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.elnovex.obj.OBJOrder;
import com.elnovex.utils.Utils;

import java.util.Map;

//支付宝支付
public class AliPay {

	private Activity activity;

	// 第二个参数没有用到，调用方都传null
	public AliPay(Activity activity, Handler unused) {
		this.activity = activity;
	}

	// 在子线程调起支付宝，结果在UI线程提示
	public void pay(int payType, OBJOrder order, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The true flag lets PayTask show its own loading view; payV2 blocks this thread
				// until the wallet returns.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final String status = result.get("resultStatus");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status)) {
							Utils.toast(activity, "支付成功");
						} else if ("6001".equals(status)) {
							Utils.toast(activity, "支付已取消");
						} else {
							// Any other status is appended to the message, so a missing
							// resultStatus shows as 支付失败null.
							Utils.toast(activity, "支付失败" + status);
						}
					}
				});
			}
		}).start();
	}
}
