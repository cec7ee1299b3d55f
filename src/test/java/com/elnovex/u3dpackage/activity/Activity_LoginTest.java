/*
 * Tests the login screen. It checks the start-up reading of the app config and SDK keys, and the
 * behaviour when the config asset is absent. It checks that the guest and account buttons start
 * the game with start types 1 and 2. It also checks WeChat login: it registers the user with
 * GameServer and starts the game, starts nothing on cancel, and shows an alert when the server is
 * down or its reply is broken.
 */
package com.elnovex.u3dpackage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elnovex.AppTest;
import com.elnovex.asdk.R;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.obj.OBJLaiyouxi;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.Utils;
import com.tendcloud.tenddata.TalkingDataGA;

import host.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Activity_LoginTest extends AppTest {

    @Test
    public void screenOpensWithConfigSdksBackgroundAndThreeButtons() {
        Activity_Login login = login();
        // These values come from the config the screen reads while it is created.
        assertEquals("elnovex", Utils.objLaiyouxi.getSdk_sp());
        assertEquals("https://api.example/api", MyConstant.URL_NEW_API);
        assertEquals("TD0000000000", TalkingDataGA.appId);
        assertEquals("SS0000000000", ShareSDK.appKey);
        assertNotNull(login.findViewById(R.id.login_layout).getBackground());
        for (int id : new int[] {R.id.login_youke, R.id.login_weixin, R.id.login_zhanghao}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }

    /** An activity of an app that ships no config asset. */
    public static class NoConfigActivity extends Activity {
        /**
         * Wrapping the application context swaps its assets for the system's, which contain none
         * of the app's config asset.
         */
        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            };
        }
    }

    @Test
    public void withoutItsConfigTheAppIsStillReadAndTheLiveServerUsed() {
        Activity activity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        // The parser still returns an object: the config's fields are null, while the package name
        // is still filled in.
        OBJLaiyouxi config = ParserLaiyouxi.parserXML(activity);
        assertNull(config.getSdk_network());
        assertEquals("com.elnovex.dandqp.xxbf", config.getApp_packageName());
        // The API url keeps the same value without a config.
        assertEquals("https://api.example/api", MyConstant.URL_NEW_API);
    }

    @Test
    public void guestAndAccountStartTheGameWithTheirStartType() {
        int[] buttons = {R.id.login_youke, R.id.login_zhanghao};
        // Index 0 is the guest button, expecting start type 1; index 1 is the account button,
        // expecting 2.
        for (int i = 0; i < buttons.length; i++) {
            // Each round needs a new screen, because the previous one finishes after its click.
            Activity_Login login = login();
            login.findViewById(buttons[i]).performClick();
            Intent start = shadowOf(login).getNextStartedActivity();
            assertEquals(UnityPlayerActivity.class.getName(), start.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), Utils.objLaiyouxi.getSdk_startType());
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void wechatLoginRegistersTheUserAndStartsTheGame() throws Exception {
        Wechat.setAccount("wx420042", "Alice", "http://img.example/a.png", "2");
        Activity_Login login = login();
        login.findViewById(R.id.login_weixin).performClick();
        // Registration with the server completes asynchronously, so the test waits for the start
        // intent.
        Intent start = waitForStarted(login);
        assertEquals(UnityPlayerActivity.class.getName(), start.getComponent().getClassName());
        // The registered user travels to the game as JSON in the TUserJson extra.
        JSONObject user = new JSONObject(start.getStringExtra("TUserJson"));
        assertEquals("wx_Alice", user.getString("userid"));
        assertEquals("2", user.getString("sex"));
        assertEquals("elnovex_wx", user.getString("sp"));
        assertEquals("200", Utils.objLaiyouxi.getSdk_qdid());
        // Confirms the registration reached the server as a POST.
        assertTrue(GameServer.requests.contains("POST api.example/api"));
    }

    @Test
    public void wechatLoginCancelledStartsNothing() {
        Activity_Login login = login();
        // No account was set, and freshProcess cleared any earlier one, so the WeChat login ends
        // cancelled.
        login.findViewById(R.id.login_weixin).performClick();
        // A fixed wait, since there is no event to wait for.
        run(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(GameServer.requests.isEmpty());
    }

    @Test
    public void wechatLoginShowsTheNetworkErrorWhenTheServerIsDownOrItsReplyBroken() {
        Wechat.setAccount("wx420042", "Alice", "", "1");
        // The first round has the server down; the second has the server up but with a malformed
        // reply.
        for (boolean down : new boolean[] {true, false}) {
            GameServer.down = down;
            GameServer.malformed = !down;
            Activity_Login login = login();
            login.findViewById(R.id.login_weixin).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("网络错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertNull(shadowOf(login).getNextStartedActivity());
            // Dismissing and resetting stops the next round from finding this round's dialog as
            // the latest one.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            ShadowAlertDialog.reset();
        }
    }
}
