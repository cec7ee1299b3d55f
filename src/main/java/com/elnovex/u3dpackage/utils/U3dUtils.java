/*
 * Dispatches numbered jobs from the Unity side: doAndroidMessage maps each what code to a dialog,
 * a lookup, WeChat login, a download or a share, then reports through the callback. INIT stores
 * the Unity object and method names in static fields and builds its reply from the shared config
 * in Utils.objLaiyouxi. Jobs that finish later, such as WeChat login and downloads, report to the
 * handler from PayMent.getUnityHandler, while share reports through the callback it was given.
 */
package com.elnovex.u3dpackage.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJShare;
import com.elnovex.parser.JsonToString;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.dialog.Dialog_Pay;
import com.elnovex.u3dpackage.dialog.Dialog_Splash;
import com.elnovex.u3dpackage.dialog.Dialog_WXPay;
import com.elnovex.u3dpackage.dialog.Dialog_WebView;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.AsyncDownload;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * Unity's entry into the SDK: doAndroidMessage runs one job per what and reports back through the
 * callback.
 */
public class U3dUtils {

	public static final int INIT = 1001;// 初始化，返回应用信息
	public static final int SPLASH = 1002;// 显示闪屏
	public static final int SPLASH_CLOSE = 1003;// 关闭闪屏
	public static final int PAY = 1004;// 支付
	public static final int WEB = 1005;// 网页，关闭时发送类型"1005"
	public static final int WXPAY = 1006;// 微信支付
	public static final int OLD_USERS = 1007;// 旧账号列表
	public static final int WX_LOGIN = 1008;// 微信登录
	public static final int DOWNLOAD = 1009;// 下载文件
	public static final int SHARE = 1010;// 微信分享

	// UnityPlayer.UnitySendMessage的对象和方法名
	public static String unityClass, unityFunName;

	private static U3dUtils instance;

	private U3dUtils() {
	}

	/**
	 * Creates the single instance lazily under the class lock; the object keeps no state of its
	 * own, only the static fields above.
	 */
	public static synchronized U3dUtils getInstance() {
		if (instance == null) {
			instance = new U3dUtils();
		}
		return instance;
	}

	// 安装下载好的apk
	public static void setUpApk(Activity activity, String path) {
		// Opens the system package installer for the file at path, using a file Uri with the apk
		// MIME type, in a new task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Returns the string result for INIT and OLD_USERS and "" for the other jobs; an unknown what
	 * returns "" without calling the callback.
	 */
	public String doAndroidMessage(Activity activity, int what, String json,
			MyCallBack.U3dUtilsCallBack callBack) {
		String result = "";
		switch (what) {
		case INIT:
			// The first two entries of the parsed array are the Unity object name and method name.
			String[] n = ParserJson.getClassFunName(json);
			unityClass = n[0];
			unityFunName = n[1];
			result = JsonToString.getJson_APPInfo(Utils.objLaiyouxi);
			break;
		case SPLASH:
			Dialog_Splash.Show(activity, activity.getWindow().getDecorView());
			break;
		case SPLASH_CLOSE:
			Dialog_Splash.Cancel();
			break;
		case PAY:
			Dialog_Pay.StartPay(activity, json, callBack);
			break;
		case WEB:
			Dialog_WebView.Show(activity, ParserJson.getWebUrl(json));
			break;
		case WXPAY:
			Dialog_WXPay.StartPay(activity, json, callBack);
			break;
		case OLD_USERS:
			result = JsonToString.getJson_OldUsers(activity);
			break;
		case WX_LOGIN:
			wxLogin(activity);
			break;
		case DOWNLOAD:
			download(json);
			break;
		case SHARE:
			share(activity, json, callBack);
			break;
		default:
			return "";
		}
		// Every known what reaches this line right after its job starts, so for WX_LOGIN, DOWNLOAD
		// and SHARE code "0" means started, not finished; share can call the callback again later.
		callBack.onResult("0", what, result);
		return result;
	}

	// 微信登录，结果交给游戏的handler（55778注册结果，55780取消或失败）
	private void wxLogin(Activity activity) {
		Platform weixin = ShareSDK.getPlatform(activity, Wechat.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				PlatformDb db = platform.getDb();
				// 微信登录使用第二套sp和qdid
				Utils.objLaiyouxi.setSdk_sp(Utils.objLaiyouxi.getSdk_sp2());
				Utils.objLaiyouxi.setSdk_qdid(Utils.objLaiyouxi.getSdk_qdid2());
				// ThreadPost sends the form on its own thread and delivers the reply body, or
				// null, to the Unity handler as message 55778.
				new ThreadPost(PayMent.getUnityHandler(), MyConstant.URL_NEW_API,
						MapUtils.thirdRegistMap(db.getUserId(), db.getUserName(),
								db.getUserIcon(), db.getUserGender(), "1"), 55778).start();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				PayMent.getUnityHandler().sendEmptyMessage(55780);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				PayMent.getUnityHandler().sendEmptyMessage(55780);
			}
		});
		weixin.SSOSetting(false);
		// showUser(null) asks the platform for the current user's info; the outcome reaches the
		// listener set above.
		weixin.showUser(null);
	}

	// 下载到SDPATH_APP，进度和完成由游戏的handler处理（88800、88801）
	private void download(String json) {
		String url = ParserJson.getWebUrl(json);
		// The file name is the last segment of the url's path: for .../dl/game.apk?v=2 it is
		// game.apk, and the query is dropped.
		String name = Uri.parse(url).getLastPathSegment();
		new AsyncDownload().download(PayMent.getUnityHandler(), url,
				MyConstant.SDPATH_APP + name, null);
	}

	// status 1 网页分享，2 只分享图片，其他不分享
	private void share(Activity activity, String json,
			final MyCallBack.U3dUtilsCallBack callBack) {
		OBJShare s = ParserJson.getOBJShare(json);
		Platform.ShareParams p = new Platform.ShareParams();
		if (s.getStatus() == 1) {
			p.setTitle(s.getTitle());
			p.setText(s.getText());
			p.setImageUrl(s.getImageUrl());
			p.setUrl(s.getUrl());
			p.setShareType(Platform.SHARE_WEBPAGE);
		} else if (s.getStatus() == 2) {
			p.setImageUrl(s.getImageUrl());
			p.setShareType(Platform.SHARE_IMAGE);
		} else {
			// Returning here skips the listener, so the only report is doAndroidMessage's
			// immediate "0" with an empty result.
			return;
		}
		Platform wx = ShareSDK.getPlatform(activity, Wechat.NAME);
		// Listener codes: "0" for done, "1" for an error with the throwable's text, "2" for
		// cancelled, all tagged SHARE.
		wx.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				callBack.onResult("0", SHARE, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				callBack.onResult("1", SHARE, t.toString());
			}

			@Override
			public void onCancel(Platform platform, int action) {
				callBack.onResult("2", SHARE, "分享取消");
			}
		});
		wx.share(p);
	}
}
