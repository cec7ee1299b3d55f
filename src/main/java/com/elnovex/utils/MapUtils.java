/*
 * Builds the form maps for server requests: each starts as a new map of package and device fields
 * read from Utils.objLaiyouxi, and then the request's own fields are added on top.
 */
package com.elnovex.utils;

import com.elnovex.obj.OBJLaiyouxi;

import java.util.HashMap;

//请求参数
public class MapUtils {

	// 公共参数：包和设备信息
	private static HashMap<String, String> baseMap() {
		// The config is read on every call, so changes to it, such as the sp switch in WeChat
		// login, appear in the next map; it must be set before any call.
		OBJLaiyouxi obj = Utils.objLaiyouxi;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("packageid", obj.getSdk_packageid());
		map.put("qdid", obj.getSdk_qdid());
		map.put("sp", obj.getSdk_sp());
		map.put("uuid", obj.getPhone_UUID());
		map.put("imei", obj.getPhone_IMEI());
		map.put("versionCode", obj.getApp_verCode());
		map.put("versionName", obj.getApp_verName());
		map.put("packageName", obj.getApp_packageName());
		return map;
	}

	// 第三方注册登录
	public static HashMap<String, String> thirdRegistMap(String tuid, String tnick,
			String thead, String tsex, String type) {
		HashMap<String, String> map = baseMap();
		map.put("tuid", tuid);
		map.put("tnick", tnick);
		map.put("thead", thead);
		map.put("tsex", tsex);
		map.put("type", type);
		return map;
	}

	// 检查更新
	public static HashMap<String, String> upDataMap() {
		// Only the shared fields.
		return baseMap();
	}

	public static HashMap<String, String> gameMap(String a, String b, String uid,
			String c, String d) {
		HashMap<String, String> map = baseMap();
		map.put("a", a);
		map.put("b", b);
		map.put("uid", uid);
		map.put("c", c);
		map.put("d", d);
		return map;
	}

	// 下单
	public static HashMap<String, String> payOrderMap(int paytype, String uid,
			String price, String unlockid) {
		HashMap<String, String> map = baseMap();
		// paytype becomes its decimal string, so 2 becomes "2".
		map.put("paytype", paytype + "");
		map.put("uid", uid);
		map.put("price", price);
		map.put("unlockid", unlockid);
		return map;
	}

	// 微信下单
	public static HashMap<String, String> payWXOrderMap(int paytype, String uid,
			String price, String unlockid) {
		// Adds the two WeChat fields on top of the payOrderMap keys.
		HashMap<String, String> map = payOrderMap(paytype, uid, price, unlockid);
		map.put("wxappid", Utils.objLaiyouxi.getSdk_wxAppid());
		map.put("wxcpid", Utils.objLaiyouxi.getSdk_wxCpid());
		return map;
	}
}
