/*
 * Static helpers for the SDK: toasts and an error dialog, file hashing, device and SIM queries, a
 * stored per-install UUID, and the parsed config that other classes read through objLaiyouxi.
 */
package com.elnovex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.elnovex.obj.OBJLaiyouxi;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;

//工具类
public class Utils {

	// 解析后的配置信息
	public static OBJLaiyouxi objLaiyouxi;

	// 创建目录
	public static void creatDirs(String path) {
		// Creates every missing folder in the path and does nothing if the folder already exists.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static void toast(Context context, String msg) {
		// A Toast must be shown from a thread with a Looper, normally the UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 网络错误提示
	public static void dialog_NetError(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("网络错误")
				.setMessage("网络连接失败，请检查网络后重试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public static void logPrint(String tag, String msg) {
		Log.i(tag, msg);
	}

	// 文件的MD5（小写），读不了时返回""
	public static String getMD5ForFile(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					digest.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// b & 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff; the 16
				// digest bytes give 32 lowercase hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// WiFi的MAC地址
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	// 运营商：1移动 2联通 3电信 0其他
	public static int getProviders(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// String.valueOf turns a null operator into "null", which falls through to default 0
		// instead of throwing a NullPointerException in the switch.
		switch (String.valueOf(tm.getSimOperator())) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
			return 1;
		case "46001":
		case "46006":
		case "46009":
			return 2;
		case "46003":
		case "46005":
		case "46011":
			return 3;
		default:
			return 0;
		}
	}

	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}

	// 首次生成UUID并保存，之后读取保存的值
	public static String getUUID(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("zxsdk_uuid",
				Context.MODE_PRIVATE);
		// null marks the first call; later calls return the stored value until the app's data is
		// cleared.
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is saved before it is returned.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	// 是否安装了该应用
	public static boolean checkApkExist(Context context, String pkg) {
		try {
			// Flags 0 asks for no extra package info; only whether NameNotFoundException is thrown
			// matters here.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
