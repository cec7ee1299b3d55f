/*
 * Declares the contract for starting a payment, with two sets of int codes and three ZZF strings.
 * It offers three ways to start a payment: by an int type with an OBJPayOrder, by an OBJOrder with
 * a chosen PayType, or by an OBJOrder alone. getPayOrder takes a ZXPayHolder and reports through a
 * U3dUtilsCallBack.
 */
package com.elnovex.pay;

import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJOrder;
import com.elnovex.obj.OBJPayOrder;
import com.elnovex.obj.PayType;
import com.elnovex.obj.ZXPayHolder;

public interface ElnoVexPay {
	
	/**
	 * Message codes run consecutively from 66569 to 66577, so each is distinct.
	 */
	public int POST_PAY = 66569;
	public int POST_XQT = 66570;
	public int POST_YINLIAN = 66571;
	public int POST_WX = 66572;
	public int POST_WFT = 66573;
	public int POST_ZZF = 66574;
	public int POST_ZFB = 66575;
	public int POST_JIADU_ZFB = 66576;
	public int POST_JIADU_WX = 66577;
	
	/**
	 * Type codes; two are negatives of positive ones (JIADU_WX is -53 against 53, ZHANGZHIFU_ZFB
	 * is -50 against 50).
	 */
	public int ZHIFUBAO_6 = 6;
	public int YINLIAN_7 = 7;
	public int WEIXIN_9 = 9;
	public int WEIFUTONG_42 = 42;
	public int XINGQITIAN_24 = 24;
	public int JIADU_ZFB_53 = 53;
	public int JIADU_WX = -53;
	public int ZHANGZHIFU_WX_50 = 50;
	public int ZHANGZHIFU_ZFB = -50;

	public String ZZF_APPID = "YOUR_ZZF_APPID";
	public String ZZF_CPID = "YOUR_ZZF_CPID";
	public String ZZF_APPKEY = "YOUR_ZZF_APPKEY";
	
	void startPay(int type,OBJPayOrder payOrder);
	
	void startPay(OBJOrder order, PayType payType);

	void startPay(OBJOrder payInfo);

	void getPayOrder(ZXPayHolder holder, MyCallBack.U3dUtilsCallBack callBack);

}
