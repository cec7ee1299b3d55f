/*
 * Holds one TelephonyManager from the given context and reads the device and subscriber IDs from
 * it.
 */
package com.elnovex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

//设备号，系统不允许读取时返回""
public class TelManager {

	private TelephonyManager tm;

	public TelManager(Context context) {
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// IMEI
	public String getDeviceId() {
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// Only SecurityException is caught; any other exception reaches the caller.
			return "";
		}
	}

	// IMSI
	public String getSubscriberId() {
		try {
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}
}
