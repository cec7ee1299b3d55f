/*
 * Stand-in for ShareSDK's WeChat platform. The account it signs in with is the one the run set
 * with setAccount (the launcher's "account" command or a test); with none set, signing in is
 * cancelled.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
    private static volatile PlatformDb account;

    public Wechat(Context context) {
        super(context);
    }

    public static void setAccount(String userId, String userName, String userIcon, String userGender) {
        account = new PlatformDb(userId, userName, userIcon, userGender);
    }

    public static void clearAccount() {
        account = null;
    }

    @Override
    protected PlatformDb account() {
        return account;
    }
}
