package com.lanvorio.sdk.wxapp.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppCheckUtils {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkApp(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that is the false answer. Flag 0 asks for no extra detail.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
