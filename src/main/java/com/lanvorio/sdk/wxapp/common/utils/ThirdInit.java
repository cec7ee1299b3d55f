package com.lanvorio.sdk.wxapp.common.utils;

import android.content.Context;

import com.pribetra.plugin.device.DeviceIdCache;
import com.pribetra.plugin.exception.DeviceIdException;

public class ThirdInit {

    /**
     * Device id of this phone, or "" when none can be read.
     */
    public static String getImei(Context context) {
        // Any DeviceIdException becomes "", so callers never see the exception from here.
        try {
            return DeviceIdCache.getDeviceId(context, false);
        } catch (DeviceIdException e) {
            return "";
        }
    }
}
