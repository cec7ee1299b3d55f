/*
 * Tests the game activity through the message codes it accepts from the engine, with results
 * coming back as return values or UnityPlayer messages. 1001 sets the engine target and reports
 * app info, 1007 lists stored accounts, 1008 runs WeChat login, 1009 downloads and installs a
 * package, and 1010 shares. A lifecycle test checks what the activity forwards to the UnityPlayer
 * view. Asynchronous results are awaited with waitFor.
 */
package com.elnovex.dandqp.xxbf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.sharesdk.wechat.friends.Wechat;

import com.elnovex.AppTest;
import com.elnovex.db.MyOldSqliteHelper;
import com.elnovex.u3dpackage.utils.U3dUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.Utils;
import com.unity3d.player.UnityPlayer;

import host.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnityPlayerActivityTest extends AppTest {

    @Test
    public void hostsTheEngineAndForwardsLifecycleInputAndClipboard() {
        ActivityController<UnityPlayerActivity> controller = gameController();
        UnityPlayerActivity game = controller.get();
        // The engine view is the first child of the content root; its calls list records what the
        // activity forwards to it.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(new File(MyConstant.SDPATH_APP).isDirectory());
        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "invite-42"));
        // Clearing drops the calls made during setup, so the list holds only what the steps below
        // cause.
        player.calls.clear();
        controller.pause().resume();
        game.onConfigurationChanged(new Configuration());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The entries must appear in exactly this order.
        assertEquals(Arrays.asList("pause", "resume", "focus true", "config 0", "event KeyEvent", "event MotionEvent"),
                player.calls);
        // The text put on the clipboard before the pause and resume is expected in clipstr.
        assertEquals("invite-42", UnityPlayerActivity.clipstr);
    }

    @Test
    public void initSetsTheEngineTargetAndReturnsTheAppInfo() throws Exception {
        // Only the game is built here, because game() would already send 1001.
        gameController();
        JSONObject info = new JSONObject(UnityPlayerActivity.doAndroidMessage(1001,
                "{\"object\":\"GameMain\",\"funName\":\"OnAndroid\"}"));
        assertEquals("GameMain", U3dUtils.unityClass);
        assertEquals("OnAndroid", U3dUtils.unityFunName);
        assertEquals("com.elnovex.dandqp.xxbf.UnityPlayerActivity", info.getString("android_ClassName"));
        assertEquals("1", info.getString("versionCode"));
        // "2" is what init reports here, where no package was registered with install().
        assertEquals("2", info.getString("haveWeixin"));
    }

    @Test
    public void earlierAccountsComeFromTheDatabase() throws Exception {
        UnityPlayerActivity game = game();
        // Before any insert, the list is empty.
        assertEquals(0, new JSONObject(UnityPlayerActivity.doAndroidMessage(1007, "{}")).getJSONArray("accounts").length());
        // Rows are written straight into the olduser table that 1007 reads, using version 1 of the
        // helper.
        SQLiteDatabase db = new MyOldSqliteHelper(game, 1).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "alice");
        row.put("pwd", "secret");
        row.put("show", "1");
        db.insert("olduser", null, row);
        db.close();
        JSONArray accounts = new JSONObject(UnityPlayerActivity.doAndroidMessage(1007, "{}")).getJSONArray("accounts");
        assertEquals(1, accounts.length());
        assertEquals("alice", accounts.getJSONObject(0).getString("name"));
        assertEquals("secret", accounts.getJSONObject(0).getString("pwd"));
    }

    @Test
    public void wechatLoginInTheGameSendsTheEngineTheUserOrTheCancel() throws Exception {
        game();
        // Sets the WeChat account the login will return; clearAccount later makes the next login
        // end in the cancel reply 8882.
        Wechat.setAccount("wx777777", "Bob", "", "1");
        UnityPlayerActivity.doAndroidMessage(1008, "{}");
        // The reply arrives asynchronously, so the test waits for the message count.
        waitFor(() -> UnityPlayer.messages.size() == 1);
        JSONObject user = engineMessage(0);
        assertEquals("8880", user.getString("type"));
        // jsonstr holds a nested JSON string, which is parsed a second time to reach data.uname.
        assertEquals("wx_Bob", new JSONObject(user.getString("jsonstr")).getJSONObject("data").getString("uname"));
        assertEquals("elnovex_wx", Utils.objLaiyouxi.getSdk_sp());
        Wechat.clearAccount();
        UnityPlayerActivity.doAndroidMessage(1008, "{}");
        waitFor(() -> UnityPlayer.messages.size() == 2);
        assertEquals("8882", engineMessage(1).getString("type"));
    }

    @Test
    public void downloadReportsProgressToTheEngineThenInstalls() throws Exception {
        UnityPlayerActivity game = game();
        UnityPlayerActivity.doAndroidMessage(1009, "{\"url\":\"https://api.example/files/pack.apk\"}");
        // The install intent is the signal that the download finished.
        Intent install = waitForStarted(game);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the url's last path segment and stored under SDPATH_APP.
        File file = new File(MyConstant.SDPATH_APP + "pack.apk");
        assertEquals(file.getPath(), install.getData().getPath());
        // Comparing the MD5 with the file GameServer serves checks that the bytes arrived intact.
        assertEquals(GameServer.md5(GameServer.file("pack.apk")), Utils.getMD5ForFile(file));
        JSONObject last = engineMessage(UnityPlayer.messages.size() - 1);
        assertEquals("8881", last.getString("type"));
        // The last progress message must read 100; downporgress is the key exactly as the app
        // sends it.
        assertEquals("100", new JSONObject(last.getString("jsonstr")).getString("downporgress"));
    }

    @Test
    public void shareHandsTheWebPageOrTheImageToWechatAndReportsBack() {
        UnityPlayerActivity game = game();
        List<String> results = new ArrayList<String>();
        String page = "{\"status\":1,\"data\":{\"title\":\"t\",\"text\":\"x\",\"imageurl\":\"https://api.example/i.png\","
                + "\"url\":\"https://api.example/web/a\"}}";
        // The callback records the code and object of each report; a share produces two reports.
        U3dUtils.getInstance().doAndroidMessage(game, 1010, page, (code, tag, obj) -> results.add(code + " " + obj));
        waitFor(() -> results.size() == 2);
        assertEquals("0 分享成功", results.get(1));
        // status 2 with empty data also yields two reports, the last one with code 1.
        U3dUtils.getInstance().doAndroidMessage(game, 1010, "{\"status\":2,\"data\":{}}", (code, tag, obj) -> results.add(code));
        waitFor(() -> results.size() == 4);
        assertEquals("1", results.get(3));
    }
}
