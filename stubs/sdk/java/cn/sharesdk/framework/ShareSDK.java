/*
 * Stand-in for the ShareSDK sign-in and share service: it keeps the app key it was started with
 * and hands out platforms by name (only WeChat exists here).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static String appKey;

    public static void initSDK(Context context, String appKey) {
        ShareSDK.appKey = appKey;
    }

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        return null;
    }
}
