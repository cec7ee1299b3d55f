/*
 * Starts a payment from a JSON order. StartPay stores the JSON and the activity in static fields,
 * then creates the single instance on the UI thread on first use or reuses it later. start parses
 * the order and hands it to PayMent on the UI thread; if parsing fails, a toast appears instead.
 */
package com.elnovex.u3dpackage.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elnovex.callback.MyCallBack;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.obj.OBJOrder;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.Utils;

public class Dialog_WXPay extends MyDailogLinearLayout {
	private static Object INSTANCE_LOCK = new Object();
	private static Activity activity;
	/**
	 * Replaced by each parsed order; the UI-thread runnable reads it after start assigns it.
	 */
	private static OBJOrder payInfo = new OBJOrder();
	private static Dialog_WXPay instance;
	private static String payJson;
	public static Handler handler;

	/**
	 * 微信支付。
	 * 
	 * @param context
	 * @param json
	 *            订单数据
	 * @param callBack
	 * @return
	 */
	public static Dialog_WXPay StartPay(Context context, String json,
			final MyCallBack.U3dUtilsCallBack callBack) {
		// Stored before the instance check so that a reused instance pays the newest order.
		Dialog_WXPay.payJson = json;
		activity = (Activity) context;
		if (instance == null) {
			synchronized (INSTANCE_LOCK) {
				if (instance == null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							instance = new Dialog_WXPay(context);
							instance.start();
						}
					});
				}
			}
		} else {
			instance.start();
		}
		return instance;
	}

	public Dialog_WXPay(Context context) {
		super(context);
	}

	/**
	 * Parsing runs on whatever thread calls start; only the PayMent call is posted to the UI
	 * thread.
	 */
	private void start() {
		try {
			payInfo = ParserJson.getOrder(payJson);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayMent.getInstance(activity).startPay(payInfo);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utils.toast(activity, "获取数据失败");
		}
	}

	@Override
	protected void onCreate() {
	}
}
