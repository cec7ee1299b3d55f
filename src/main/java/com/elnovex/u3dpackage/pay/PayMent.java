/*
 * Starts in-app payments for an order by asking a backend to create it on a background ThreadPay
 * and then passing the reply to a third-party payment SDK. startPay stores the order and pay type
 * in static fields, shows a progress dialog and starts a ThreadPay with a reply code. The Handler
 * built in the constructor switches on that code, parses msg.obj as the reply text, launches
 * AliPay, the WeChat API, XqtPay or ThirdApi, and dismisses the dialog. TYPE, order, activity and
 * handler are static, so the newest order and the newest constructed instance win. pay_ZZF can
 * fall back by starting another request through the same handler.
 */
package com.elnovex.u3dpackage.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanvorio.sdk.wxapp.IThirdCallback;
import com.lanvorio.sdk.wxapp.ThirdApi;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xqt.now.paysdk.XqtPay;
import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJJiaDuOrder;
import com.elnovex.obj.OBJOrder;
import com.elnovex.obj.OBJPayOrder;
import com.elnovex.obj.PayType;
import com.elnovex.obj.ZXPayHolder;
import com.elnovex.parser.ParserJson;
import com.elnovex.pay.ElnoVexPay;
import com.elnovex.u3dpackage.dialog.Dialog_ProgressBar;
import com.elnovex.u3dpackage.pay.alipay.AliPay;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.ThreadPay;
import com.elnovex.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMent implements ElnoVexPay {

	/**
	 * Static, so every instance and callback shares one activity; each constructor call replaces
	 * it.
	 */
	private static Activity activity = null;
	/**
	 * Pay type of the order in flight; set by startPay and by the fallback paths, and read by
	 * pay_ZZF to choose the WeChat or Alipay route.
	 */
	private static int TYPE = 0;
	/**
	 * Last order passed to startPay; handler cases and pay_ZZF read its uid, price and unlockid
	 * only after the reply arrives, so a second startPay before then changes which order they use.
	 */
	private static OBJOrder order = new OBJOrder();
	private static PayMent instance = null;

	/**
	 * Lazily creates one shared instance; later calls ignore their activity argument and return
	 * the first instance.
	 */
	public static PayMent getInstance(Activity activity) {
		if (instance == null)
			instance = new PayMent(activity);
		return instance;
	}

	private Dialog_ProgressBar progressBar;
	@SuppressLint("HandlerLeak")
	public PayMent(final Activity activity) {
		PayMent.activity = activity;
		// Built once per instance and shown by startPay; each handler case below cancels it after
		// the reply is handled.
		this.progressBar = new Dialog_ProgressBar(activity).onCreat();
		// Handler() binds to the Looper of the constructing thread, so the constructor must run on
		// a thread with a Looper, such as the main thread, and every case below runs there, where
		// the toasts and dialog calls are made.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case POST_JIADU_ZFB:
						try {
							// 支付宝参数
							OBJJiaDuOrder jiaDuOrder = ParserJson.getJiaDuOrder((String) msg.obj);
							// Status 0 means the backend created the order; any other value is
							// shown in the toast.
							if (jiaDuOrder.getStatus() == 0) {
								AliPay aliPay = new AliPay(activity, null);
								aliPay.pay(JIADU_ZFB_53, order, jiaDuOrder.getOrderInfo());
							} else {
								Utils.toast(activity, "获取订单失败,请重试.返回码:" + jiaDuOrder.getStatus());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.toast(activity, "获取订单失败,请重试.");
						}
						// Cancel follows the try/catch, so it runs after success, a bad status or
						// an exception alike.
						progressBar.Cancel();
						break;
					case POST_ZFB:
						try {
							// 支付宝参数
							OBJPayOrder payOrder = ParserJson.getPayOrder((String) msg.obj);
							if (payOrder.getStatus() == 0) {
								AliPay aliPay = new AliPay(activity, null);
								aliPay.pay(ZHIFUBAO_6, order, payOrder.getOrderid());
							} else {
								Utils.toast(activity, "获取订单失败,请重试.返回码:" + payOrder.getStatus());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.toast(activity, "获取订单失败,请重试.");
						}
						progressBar.Cancel();
						break;
					case POST_WX:
						try {
							// 微信参数
							if (Utils.objLaiyouxi.getApp_haveWeixin().equals("1")) {
								pay_WeiXin(activity, (String) msg.obj);
							} else {
								// 支付宝参数
								TYPE = ZHIFUBAO_6;
								String url = "https://pay.backend.example/home/addorders";
								new ThreadPay(handler, url, ZHIFUBAO_6,
										MapUtils.payOrderMap(ZHIFUBAO_6, order.getUid(), order.getPrice(), order.getUnlockid()),
										POST_ZFB).start();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.toast(activity, "获取订单失败,请重试.");
						}
						// The dialog is cancelled here even when a fallback Alipay request was
						// just started; POST_ZFB cancels it again when that reply arrives.
						progressBar.Cancel();
						break;
					case POST_XQT:
						try {
							// pay_XingQiTian catches its own JSONException, so this catch only
							// sees other exceptions.
							pay_XingQiTian(activity, (String) msg.obj);
						} catch (Exception e) {
							e.printStackTrace();
							Utils.toast(activity, "获取订单失败,请重试.");
						}
						progressBar.Cancel();
						break;
					case POST_ZZF:
						try {
							OBJPayOrder payOrder = ParserJson.getPayOrder((String) msg.obj);
							if (payOrder.getStatus() == 0) {
								// 支付过程
								pay_ZZF(activity, payOrder);
							} else {
								Utils.toast(activity, "获取订单失败,请重试.返回码:" + payOrder.getStatus());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.toast(activity, "获取订单失败,请重试.");
						}
						progressBar.Cancel();
						break;
				}
			};
		};
	}

	@Override
	public void startPay(OBJOrder order, PayType payType) {
		// Order and TYPE are stored before the request starts because the handler and pay_ZZF read
		// them when the reply arrives.
		PayMent.order = order;
		progressBar.show("正在请求支付..");
		TYPE = payType.getPayType();
		// Each branch posts to its backend path with a reply code that selects the matching
		// handler case.
		if (TYPE == WEIXIN_9)  {
			// msgApi must exist before a POST_WX reply reaches pay_WeiXin, so it is created and
			// registered with the configured app id before the request.
			msgApi = WXAPIFactory.createWXAPI(activity, null);
			msgApi.registerApp(Utils.objLaiyouxi.getSdk_wxAppid());
			String url = "https://pay.backend.example/WeChat/addorders";
			new ThreadPay(handler, url, WEIXIN_9,
					MapUtils.payWXOrderMap(WEIXIN_9, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_WX).start();
		} else if (TYPE == ZHIFUBAO_6) {
			String url = "https://pay.backend.example/home/addorders";
			new ThreadPay(handler, url, ZHIFUBAO_6,
					MapUtils.payOrderMap(ZHIFUBAO_6, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_ZFB).start();
		} else if (TYPE == XINGQITIAN_24) {
			String url = "https://pay.backend.example/xqt/addorders";
			new ThreadPay(handler, url, XINGQITIAN_24,
					MapUtils.payOrderMap(XINGQITIAN_24, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_XQT).start();
		} else if (TYPE == ZHANGZHIFU_WX_50) {
			String url = "https://pay.backend.example/home/addorders";
			new ThreadPay(handler, url, ZHANGZHIFU_WX_50,
					MapUtils.payOrderMap(ZHANGZHIFU_WX_50, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_ZZF).start();
		} else if (TYPE == ZHANGZHIFU_ZFB) {
			// This type is requested with the ZHANGZHIFU_WX_50 parameters and reply code; pay_ZZF
			// separates the two routes by TYPE, which keeps ZHANGZHIFU_ZFB.
			String url = "https://pay.backend.example/home/addorders";
			new ThreadPay(handler, url, ZHANGZHIFU_WX_50,
					MapUtils.payOrderMap(ZHANGZHIFU_WX_50, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_ZZF).start();
		} else if (TYPE == JIADU_ZFB_53) {
			String url = "https://pay.backend.example/JiaduPay/addorders";
			new ThreadPay(handler, url, JIADU_ZFB_53,
					MapUtils.payOrderMap(JIADU_ZFB_53, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_JIADU_ZFB).start();
		} else if (TYPE == JIADU_WX) {
			String url = "https://pay.backend.example/JiaduPay/addorders";
			new ThreadPay(handler, url, JIADU_WX,
					MapUtils.payOrderMap(JIADU_WX, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_JIADU_WX).start();
		}
	}

	@Override
	public void startPay(OBJOrder order) {
		PayMent.order = order;
		progressBar.show("正在请求支付..");
		// Chooses the method from the config flag alone: WeChat when it is "1", otherwise Alipay.
		boolean haveWeixin = Utils.objLaiyouxi.getApp_haveWeixin().equals("1");
		if(haveWeixin){
			TYPE = WEIXIN_9;
			msgApi = WXAPIFactory.createWXAPI(activity, null);
			msgApi.registerApp(Utils.objLaiyouxi.getSdk_wxAppid());
			String url = "https://pay.backend.example/WeChat/addorders";
			new ThreadPay(handler, url, WEIXIN_9,
					MapUtils.payWXOrderMap(WEIXIN_9, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_WX).start();
		}else{
			TYPE = ZHIFUBAO_6;
			String url = "https://pay.backend.example/home/addorders";
			new ThreadPay(handler, url, ZHIFUBAO_6,
					MapUtils.payOrderMap(ZHIFUBAO_6, order.getUid(), order.getPrice(), order.getUnlockid()),
					POST_ZFB).start();
		}
	}
	
	@Override
	public void startPay(int mode, OBJPayOrder payOrder) {

	}

	@Override
	public void getPayOrder(ZXPayHolder holder, MyCallBack.U3dUtilsCallBack utilsCallBack) {
	}
	
	/**
	 * Builds the ThirdApi parameter map, initializes ThirdApi with it, then pays by WeChat or
	 * Alipay according to TYPE. For the sign and parameter failures listed in the callbacks it
	 * falls back to a direct backend order; other failure messages get no action.
	 */
	public void pay_ZZF(final Activity activity,OBJPayOrder payOrder) {
		HashMap<String, String> pInfo = new HashMap<String, String>();
		pInfo.put("appId", "YOUR_APP_ID");
		pInfo.put("appName", Utils.objLaiyouxi.getApp_Name());
		pInfo.put("packageName", Utils.objLaiyouxi.getApp_packageName());
		pInfo.put("appVersion", Utils.objLaiyouxi.getApp_verName());
		// The price with "00" appended as text; for an integer price 6 this gives "600", the price
		// times 100.
		pInfo.put("money", String.valueOf(order.getPrice()) + "00");
		pInfo.put("pricePointDec", String.valueOf(order.getPrice()) + "元钻石");
		pInfo.put("pricePointName", String.valueOf(order.getPrice()) + "元钻石");
		pInfo.put("qd", "YOUR_QD");
		// cpParam carries the backend order id taken from the POST_ZZF reply.
		pInfo.put("cpParam", payOrder.getOrderid());
		pInfo.put("channelId", "YOUR_CHANNEL_ID");
		ThirdApi.getInstance().init(activity, pInfo);
		if (TYPE == ZHANGZHIFU_WX_50) {
			// Without WeChat the ThirdApi WeChat route is skipped and an Alipay order is requested
			// instead.
			if (Utils.objLaiyouxi.getApp_haveWeixin().equals("1")) {
				ThirdApi.getInstance().wxPay(activity, pInfo, new IThirdCallback() {
					@Override
					public void onPaySuccess() {
						Utils.toast(activity, "支付成功");
					}

					@Override
					public void onPayFailed(String msg) {
						if (msg.equals(ThirdResult.TYPE_NO_WX)) {
							Utils.toast(activity, "未检测到微信，请先安装微信.");
						} else if (msg.equals(ThirdResult.TYPE_PAY_NULL) || msg.equals(ThirdResult.TYPE_PAY_NO_SIGN) || msg.equals(ThirdResult.TYPE_PAY_SIGN_ERROR)
								|| msg.equals(ThirdResult.PAY_EXCEPTION_PARAM)) {
							// Fallback: switches TYPE to WEIXIN_9, creates msgApi so pay_WeiXin
							// can send, and requests a WeChat order whose reply goes through
							// POST_WX.
							TYPE = WEIXIN_9;
							msgApi = WXAPIFactory.createWXAPI(activity, null);
							msgApi.registerApp(Utils.objLaiyouxi.getSdk_wxAppid());
							String url = "https://pay.backend.example/WeChat/addorders";
							new ThreadPay(handler, url, WEIXIN_9,
									MapUtils.payWXOrderMap(WEIXIN_9, order.getUid(), order.getPrice(), order.getUnlockid()),
									POST_WX).start();
						}
					}
				}, true);
			} else {
				// 支付宝参数
				TYPE = ZHIFUBAO_6;
				String url = "https://pay.backend.example/home/addorders";
				new ThreadPay(handler, url, ZHIFUBAO_6,
						MapUtils.payOrderMap(ZHIFUBAO_6, order.getUid(), order.getPrice(), order.getUnlockid()),
						POST_ZFB).start();
			}
		} else if (TYPE == ZHANGZHIFU_ZFB) {
			ThirdApi.getInstance().aliPay(activity, pInfo, new IThirdCallback() {
				@Override
				public void onPaySuccess() {
					Utils.toast(activity, "支付成功");
				}

				@Override
				public void onPayFailed(String msg) {
					if (msg.equals(ThirdResult.TYPE_NO_ALI)) {
						Utils.toast(activity, "未检测到支付宝，请先安装支付宝.");
					} else if (msg.equals(ThirdResult.TYPE_PAY_NULL) || msg.equals(ThirdResult.TYPE_PAY_NO_SIGN) || msg.equals(ThirdResult.TYPE_PAY_SIGN_ERROR) || msg.equals(ThirdResult.PAY_EXCEPTION_PARAM)) {
						// Fallback: switches TYPE to ZHIFUBAO_6 and requests a direct Alipay order
						// whose reply goes through POST_ZFB.
						TYPE = ZHIFUBAO_6;
						String url = "https://pay.backend.example/home/addorders";
						new ThreadPay(handler, url, ZHIFUBAO_6,
								MapUtils.payOrderMap(ZHIFUBAO_6, order.getUid(), order.getPrice(), order.getUnlockid()),
								POST_ZFB).start();
					}
				}
			}, true);
		}
	};

	/**
	 * Created in startPay or the pay_ZZF fallback; pay_WeiXin uses it without a null check, so a
	 * POST_WX reply must follow one of those.
	 */
	private IWXAPI msgApi;
	public void pay_WeiXin(final Activity activity, String result) {
		PayReq req = getWX_PayReq(result);
		// A null request means getWX_PayReq already showed a toast.
		if (req != null)
			msgApi.sendReq(req);
	}

	/**
	 * A non-zero status or malformed JSON shows a toast and returns null, which pay_WeiXin does not
	 * send.
	 */
	public PayReq getWX_PayReq(String result) {
		PayReq req = new PayReq();
		try {
			JSONObject root_JsonObject = new JSONObject(result);
			// optInt yields 0 when status is missing, so a reply without a status is taken as
			// success.
			int status = root_JsonObject.optInt("status");// 返回码，0:success
			if (status == 0) {
				// optJSONObject returns null when data is absent; the optString calls below would
				// then throw NullPointerException, which the JSONException catch does not cover
				// and which reaches the POST_WX handler's catch.
				JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
				// Each field is copied from the reply's lowercase key; a missing key yields an
				// empty string.
				req.appId = data_JsonObject.optString("appid");
				req.timeStamp = data_JsonObject.optString("timestamp");
				req.nonceStr = data_JsonObject.optString("noncestr");
				req.packageValue = data_JsonObject.optString("package");
				req.prepayId = data_JsonObject.optString("prepayid");
				req.sign = data_JsonObject.optString("sign");
				req.partnerId = data_JsonObject.optString("partnerid");
			} else {
				Utils.toast(activity, "获取订单失败,请重试.返回码:"+root_JsonObject.optInt("status"));
				req = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.toast(activity, "获取订单失败,请重试.");
			req = null;
		}
		return req;
	}

	public void pay_XingQiTian(final Activity activity, String result) {
		try {
			// Each value comes from a fresh parse of the reply and is stored in XqtPay's static
			// fields before Transit is called; missing keys become empty strings, and unparsable
			// text throws on the first parse, so Transit is skipped.
			XqtPay.mhtOrderNo = new JSONObject(result).optString("xqtPay.mhtOrderNo");
			XqtPay.payChannelType = new JSONObject(result).optString("XqtPay.payChannelType");
			XqtPay.consumerId = new JSONObject(result).optString("XqtPay.consumerId");
			XqtPay.mhtOrderName = new JSONObject(result).optString("XqtPay.mhtOrderName");
			XqtPay.mhtOrderDetail = new JSONObject(result).optString("XqtPay.mhtOrderDetail");
			XqtPay.mhtOrderAmt = new JSONObject(result).optString("XqtPay.mhtOrderAmt");
			XqtPay.notifyUrl = new JSONObject(result).optString("XqtPay.notifyUrl");
			XqtPay.superid = new JSONObject(result).optString("XqtPay.superid");
			XqtPay.sign = new JSONObject(result).optString("XqtPay.sign");
			XqtPay.Transit(activity);
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.toast(activity, "获取订单失败,请重试.");
		}
	}

	/**
	 * Assigned by each constructor and passed to every ThreadPay along with the reply code that
	 * the switch reads.
	 */
	private static Handler handler = null;

	public static Handler getUnityHandler() {
		return unityHandler;
	}

	/**
	 * Held statically, so one Unity handler is shared by all instances; set and read through the
	 * accessors above and below.
	 */
	private static Handler unityHandler = null;
	public static void setUnityHandler(Handler unityHandler) {
		PayMent.unityHandler = unityHandler;
	}

}
