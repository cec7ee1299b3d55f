/*
 * Robolectric tests of ThirdApi and the classes behind it: parameter checks, the new-user request
 * at init, the HTTP helpers, ThirdManager.pay with its ThirdActivity, and the crash handler that
 * activity installs. The callback field appends "paid" or each failure code to results in call
 * order, so a whole sequence of outcomes can be checked against one list.
 */
package com.lanvorio.sdk.wxapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elnovex.AppTest;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.lanvorio.sdk.wxapp.common.ThirdException;
import com.lanvorio.sdk.wxapp.common.ThirdInfo;
import com.lanvorio.sdk.wxapp.common.http.IThirdHttpListener;
import com.lanvorio.sdk.wxapp.common.http.ThirdHttpManager;
import com.lanvorio.sdk.wxapp.common.manager.ThirdManager;
import com.lanvorio.sdk.wxapp.common.utils.ParamUtils;
import com.pribetra.plugin.device.DeviceIdCache;
import com.pribetra.plugin.exception.CrashHandler;

import host.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ThirdApiTest extends AppTest {

    private final List<String> results = new ArrayList<String>();
    private final IThirdCallback callback = new IThirdCallback() {
        @Override
        public void onPaySuccess() {
            results.add("paid");
        }

        @Override
        public void onPayFailed(String code) {
            results.add(code);
        }
    };

    /**
     * Each required key gets the non-empty value key + "-1", so a test can drop or blank one;
     * MONEY is plain digits, as the server's pay routes require.
     */
    private static HashMap<String, String> params() {
        HashMap<String, String> p = new HashMap<String, String>();
        for (String key : new String[] {ThirdApi.APP_ID, ThirdApi.APP_NAME, ThirdApi.PACKAGE_NAME, ThirdApi.APP_VERSION,
                ThirdApi.PRICE_POINT_DESC, ThirdApi.PRICE_POINT_NAME, ThirdApi.QD, ThirdApi.CP_PARAM, ThirdApi.CHANNEL_ID}) {
            p.put(key, key + "-1");
        }
        p.put(ThirdApi.MONEY, "600");
        return p;
    }

    @Test
    public void initSendsTheNewUserWithTheDeviceIdOrItsFallback() throws Exception {
        UnityPlayerActivity game = game();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        HashMap<String, String> p = params();
        // A non-ASCII channel name tests encoding: its UTF-8 bytes must appear as
        // %E5%AE%98%E6%96%B9 in the query.
        p.put(ThirdApi.QD, "官方");
        ThirdApi.getInstance().init(game, p);
        // The request must name the channel value as partnerId and end with the encoded QD and the
        // Android ID as imei.
        waitFor(() -> GameServer.requests.stream().anyMatch(r -> r.contains("getNewUserFROmDisanfang.e?&partnerId=channelId-1")
                && r.endsWith("&qn=%E5%AE%98%E6%96%B9&imei=android-7")));

        // Clearing the cached id by reflection makes the next lookup run again; once the telephony
        // shadow has an IMEI, that IMEI is returned instead of the Android ID.
        setStatic(DeviceIdCache.class, "cachedId", null);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-3");
        assertEquals("imei-3", DeviceIdCache.getDeviceId(game, false));
    }

    @Test
    public void missingParametersAreRefusedNamingTheFirst() {
        UnityPlayerActivity game = game();
        HashMap<String, String> p = params();
        // QD is missing and APP_NAME is empty; the message must start with APP_NAME, so an empty
        // value counts as missing and APP_NAME is checked before QD.
        p.remove(ThirdApi.QD);
        p.put(ThirdApi.APP_NAME, "");
        try {
            ParamUtils.getInstance().checkParams(game, p);
            fail("refused");
        } catch (ThirdException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(ThirdApi.APP_NAME));
        }
        // None of these calls may reach the server; init takes no callback, while wxPay, aliPay
        // and pay must each report 1000 once.
        ThirdApi.getInstance().init(game, p);
        ThirdApi.getInstance().wxPay(game, p, callback, false);
        ThirdApi.getInstance().aliPay(game, p, callback, false);
        ThirdApi.getInstance().pay(game, p, callback, false);
        run(300);
        assertTrue(GameServer.requests.isEmpty());
        assertEquals(Arrays.asList("1000", "1000", "1000"), results);
    }

    @Test
    public void aRequestThatTheServerRefusesReportsTheError() {
        List<Object> got = new ArrayList<Object>();
        IThirdHttpListener listener = new IThirdHttpListener() {
            @Override
            public void onResponse(Object response) {
                got.add(response);
            }

            @Override
            public void onError(Exception error) {
                got.add(error.getMessage());
            }
        };
        ThirdHttpManager.getAsync("http://service.example:8000/sp/none.e", listener);
        ThirdHttpManager.postAsync("http://service.example:8000/sp/none.e", "a=1", null, listener);
        // GameServer answers unknown routes with 404; both helpers must pass it to onError as
        // "HTTP 404". The list is read straight after the calls, so both must have answered by
        // then.
        assertEquals(Arrays.asList("HTTP 404", "HTTP 404"), got);
    }

    @Test
    public void aWalletResultWithoutAKnownCodeFailsThePay() {
        UnityPlayerActivity game = game();
        // An unknown pay type still starts ThirdActivity, and 1000 is reported ahead of the two
        // results below.
        ThirdManager.getInstance().pay(game, params(), callback, "unknown", false);
        run(50);
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // An empty respCode and "02" must each report 1013; the request code 0 and result code
        // 4128 are passed as given.
        third.onActivityResult(0, 4128, new Intent().putExtra("respCode", ""));
        third.onActivityResult(0, 4128, new Intent().putExtra("respCode", "02"));
        assertEquals(Arrays.asList("1000", "1013", "1013"), results);
    }

    @Test
    public void payLetsTheUserChooseWechatOrCancel() {
        UnityPlayerActivity game = game();
        ThirdApi.getInstance().pay(game, params(), callback, false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent third = waitForStarted(game);
        // The first chooser item must start ThirdActivity with a ThirdInfo of the WeChat type
        // under the extra payInfo.
        assertEquals(ThirdApi.TYPE.TYPE_WECHAT, ((ThirdInfo) third.getSerializableExtra("payInfo")).getPayType());

        ShadowAlertDialog.reset();
        ThirdApi.getInstance().pay(game, params(), callback, false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.cancel();
        run(50);
        // Cancelling the chooser reports 1001, and it is the first result, so the first pay
        // reported nothing.
        assertEquals("1001", results.get(0));
    }

    @Test
    public void thirdActivityInstallsTheCrashHandlerAndRefusesAnUnknownPayType() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> before = new ArrayList<Throwable>();
        // A recording handler is made the default, and the finally block puts the original back,
        // so later tests keep it even when an assertion fails.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.add(e));
        try {
            crashHandlerAndUnknownPayType(before);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private void crashHandlerAndUnknownPayType(List<Throwable> before) {
        UnityPlayerActivity game = game();
        ThirdManager.getInstance().pay(game, params(), callback, "unknown", false);
        run(50);
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        assertEquals("1000", results.get(0));
        assertTrue(third.isFinishing());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        RuntimeException crash = new RuntimeException("crash");
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
        // CrashHandler must pass an exception on to the handler it replaced, here the recording
        // one.
        assertSame(crash, before.get(0));
    }
}
