/*
 * Base class for Robolectric tests of the app. Before each test it restarts GameServer and resets
 * static fields by reflection. Its helpers open the login screen or the game, register installed
 * packages, read what UnityPlayer received, and pump the main looper while background threads
 * work. Tests drive the app, then call waitFor, run or untilExit so that threads and posted work
 * get time before asserting.
 */
package com.elnovex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.sharesdk.wechat.friends.Wechat;

import com.elnovex.asdk.R;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.u3dpackage.activity.Activity_Login;
import com.elnovex.u3dpackage.dialog.Dialog_Pay;
import com.elnovex.u3dpackage.dialog.Dialog_Splash;
import com.elnovex.u3dpackage.dialog.Dialog_WXPay;
import com.elnovex.u3dpackage.dialog.Dialog_WebView;
import com.elnovex.u3dpackage.pay.PayMent;
import com.pribetra.plugin.device.DeviceIdCache;
import com.unity3d.player.UnityPlayer;

import host.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, and each test as a new process would: the app's singletons empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        GameServer.start();
        Wechat.clearAccount();
        UnityPlayer.messages.clear();
        // Singleton fields are cleared so each test builds fresh instances instead of reusing ones
        // an earlier test left in the same JVM.
        for (Class<?> type : new Class<?>[] {PayMent.class, Dialog_Pay.class, Dialog_WXPay.class,
                Dialog_Splash.class, Dialog_WebView.class}) {
            setStatic(type, "instance", null);
        }
        for (Class<?> type : new Class<?>[] {Dialog_Pay.class, Dialog_Splash.class, Dialog_WebView.class}) {
            setStatic(type, "dialog", null);
        }
        setStatic(DeviceIdCache.class, "cachedId", null);
        // updata_Flag and downFlag are put back to the values each test expects at its start.
        setStatic(Dialog_Splash.class, "updata_Flag", true);
        Dialog_WebView.downFlag = false;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields only on the class itself, not on its superclasses;
        // the null target works because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Activity_Login login() {
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(Activity_Login.class).setup().get();
    }

    /** The game as the app reaches it: the login screen's guest button, then the activity it starts. */
    protected static ActivityController<UnityPlayerActivity> gameController() {
        Activity_Login login = login();
        login.findViewById(R.id.login_youke).performClick();
        // Passing this intent to buildActivity gives the game whatever extras the login screen put
        // in it.
        Intent start = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(UnityPlayerActivity.class, start).setup();
    }

    /** The game, with the engine's init call made. */
    protected static UnityPlayerActivity game() {
        UnityPlayerActivity game = gameController().get();
        UnityPlayerActivity.doAndroidMessage(1001, "{\"object\":\"GameMain\",\"funName\":\"OnAndroid\"}");
        return game;
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Afterwards getPackageInfo succeeds for this package name, so installed-app checks see
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets background threads and the main looper run until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Polls roughly every 20 ms; the timeout's fail throws and ends the test.
            run(20);
        }
    }

    /** Lets background threads and the main looper run for a while. */
    protected static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while runs the looper at least once, even for 0 ms. Sleeping first gives
        // background threads real time, and idle then runs what they posted to the main thread.
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    protected static Intent waitForStarted(Activity activity) {
        // peek leaves the intent queued; getNextStartedActivity then removes and returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The n-th message the engine received, as JSON. */
    protected static JSONObject engineMessage(int n) throws Exception {
        String line = UnityPlayer.messages.get(n);
        // The JSON follows the first ": ". For x: {"a":1} the index is 1 and substring(3) is
        // {"a":1}.
        return new JSONObject(line.substring(line.indexOf(": ") + 2));
    }

    /** Runs code, and the looper after it, until the app ends the process (System.exit): stops it there. */
    protected static void untilExit(Runnable run) {
        SecurityManager before = System.getSecurityManager();
        // Allows every permission so the rest of the test runs normally, but turns System.exit
        // into an ExitTrapped throw.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            run.run();
            // The condition is never true, so the looper is pumped until the exit is trapped or
            // the 10 s timeout fails the test.
            waitFor(() -> false);
        } catch (ExitTrapped expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static class ExitTrapped extends SecurityException {
    }
}
