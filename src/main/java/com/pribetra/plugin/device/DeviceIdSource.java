/*
 * Enumerates ways to read a device id. Each constant's getId returns a non-empty id or throws
 * DeviceIdException, converting a SecurityException or an empty result into that exception.
 * getSources lists the constants in declaration order, TELEPHONY before ANDROID_ID.
 */
package com.pribetra.plugin.device;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pribetra.plugin.exception.DeviceIdException;

/**
 * Places a device id is read from, in the order they are tried.
 */
public enum DeviceIdSource {
    // telephony device id (IMEI / MEID)
    TELEPHONY {
        @Override
        public String getId(Context context) throws DeviceIdException {
            try {
                DeviceIdCache.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId may yield null or "", which check turns into the exception.
                return check(tm.getDeviceId());
            } catch (SecurityException e) {
                throw new DeviceIdException();
            }
        }
    },
    // Settings.Secure.ANDROID_ID
    ANDROID_ID {
        @Override
        public String getId(Context context) throws DeviceIdException {
            try {
                return check(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (SecurityException e) {
                throw new DeviceIdException();
            }
        }
    };

    /**
     * values() returns a new array in declaration order on each call.
     */
    public static DeviceIdSource[] getSources() {
        return values();
    }

    public abstract String getId(Context context) throws DeviceIdException;

    private static String check(String id) throws DeviceIdException {
        if (TextUtils.isEmpty(id)) {
            throw new DeviceIdException();
        }
        return id;
    }
}
