/*
 * Stand-in for the TalkingData game analytics SDK: init only records the ids it was given.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataGA {

    public static String appId;
    public static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }
}
