/*
 * A ThreadPost that also carries the pay type.
 */
package com.elnovex.utils;

import android.os.Handler;

import java.util.Map;

//支付下单请求，回复消息的arg1为支付方式
public class ThreadPay extends ThreadPost {

	public ThreadPay(Handler handler, String url, int payType, Map<String, String> map, int what) {
		super(handler, url, map, what);
		// This is set after super() but before start(), so run() copies it into msg.arg1.
		arg1 = payType;
	}
}
