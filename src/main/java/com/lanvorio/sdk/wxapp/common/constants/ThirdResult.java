/*
 * Result codes shared by the payment flows, held as String constants. They are grouped by leading
 * digits: 100x for general pay failures, 101x for WeChat, 102x for Alipay and 103x for the other
 * channel. "0000" marks a normal finish.
 */
package com.lanvorio.sdk.wxapp.common.constants;

/**
 * The codes are Strings, not ints, so callers must compare them with equals rather than ==. A
 * check against FLAG_FINISH must also match the four-character text "0000", not the number 0.
 */
public class ThirdResult {
	/**
	 * 支付错误统一代码
 	 */
	// 参数为空
	public static final String TYPE_PAY_NULL = "1000";
	// 取消支付
	public static final String TYPE_PAY_CANCEL = "1001";
	// 未获取到签名
	public static final String TYPE_PAY_NO_SIGN = "1002";
	// 签名失败
	public static final String TYPE_PAY_SIGN_ERROR = "1003";
	// 参数异常
	public static final String PAY_EXCEPTION_PARAM = "1004";
	// 支付异常
	public static final String TYPE_PAY_EXCEPTION = "1005";

	/**
	 * 微信支付错误代码
 	 */
	// 未安装微信
	public static final String TYPE_NO_WX = "1011";
	// 未获取到订单信息
	public static final String TYPE_WX_NO = "1012";
	// 微信返回错误
	public static final String TYPE_WX_ERR = "1013";
	// 取消支付
	public static final String TYPE_WX_CLOSE = "1014";
	// 微信支付异常
	public static final String TYPE_WX_EXCEPTION = "1015";

	/**
	 * 支付宝支付错误代码
 	 */
	// 未安装支付宝
	public static final String TYPE_NO_ALI = "1021";
	// 未获取到订单信息
	public static final String TYPE_ALI_NO = "1022";
	// 支付宝返回错误
	public static final String TYPE_ALI_ERR = "1023";
	// 支付宝异常
	public static final String TYPE_ALI_EXCEPTION = "1025";

	/**
	 * 易联支付支付错误代码
	 */
	// 付款结束标志
	public static final String FLAG_PAYECO_RESULT = "1031";
	// 未获取到订单信息
	public static final String TYPE_ECO_NO = "1032";
	// 易联支付返回错误
	public static final String TYPE_ECO_ERR = "1033";
	// 返回数据错误
	public static final String TYPE_ECO_RETURN_DATA_ERR = "1034";
	// 易联支付异常
	public static final String TYPE_ECO_EXCEPTION = "1035";
	// 易联支付插件异常
	public static final String TYPE_ECO_PLUGIN_EXCEPTION = "1036";

	/**
	 * 结算状态
	 */
	// 支付正常结束
	public static final String FLAG_FINISH = "0000";
}
