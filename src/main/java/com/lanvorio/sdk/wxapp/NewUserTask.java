/*
 * Builds a query URL from the channel id, app id, qd value and the device IMEI, and on run sends
 * it as an asynchronous GET through ThirdHttpManager with a NewUserCallback. The URL is built in
 * the constructor, on the thread that calls ThirdApi.init, and run only sends it.
 */
package com.lanvorio.sdk.wxapp;

import android.content.Context;
import android.net.Uri;

import com.lanvorio.sdk.wxapp.common.http.ThirdHttpManager;
import com.lanvorio.sdk.wxapp.common.utils.ThirdInit;

import java.util.Map;

final class NewUserTask implements Runnable
{
    String imei;
    String url;
    final ThirdApi api;

    NewUserTask(ThirdApi api,Context context, Map payParams) {
        this.api = api;
        // The IMEI is read here, in the constructor, so this lookup runs before the new thread
        // starts.
        this.imei = ThirdInit.getImei(context);
        // Each value passes through Uri.encode, so an & or = inside a parameter can't break the
        // query. Map values are cast to String, so a non-String value throws ClassCastException
        // here.
        this.url = new StringBuilder().append("http://service.example:8000/sp/getNewUserFROmDisanfang.e?")
                .append("&partnerId=").append(Uri.encode((String) payParams.get(ThirdApi.CHANNEL_ID)))
                .append("&appId=").append(Uri.encode((String) payParams.get(ThirdApi.APP_ID)))
                .append("&qn=").append(Uri.encode((String) payParams.get(ThirdApi.QD)))
                .append("&imei=").append(Uri.encode(imei)).toString();
    }

    @Override
    public final void run() {
        ThirdHttpManager.getAsync(this.url, new NewUserCallback(this));
    }
}
