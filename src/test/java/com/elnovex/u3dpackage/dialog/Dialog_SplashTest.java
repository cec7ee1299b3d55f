/*
 * Robolectric tests of the splash dialog and the update check behind it, run against the local
 * GameServer. The splash helper sends engine message 1002 and waits for a showing dialog with the
 * splash layout. GameServer.newestVersion and forcedUpdate, set beforehand, decide whether an
 * update AlertDialog follows and whether it can be dismissed. assertInstalled checks the install
 * intent against the APK path and the served size.
 */
package com.elnovex.u3dpackage.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnovex.AppTest;
import com.elnovex.asdk.R;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.utils.MyConstant;

import host.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Dialog_SplashTest extends AppTest {

    /**
     * Local path the update lands at; the install intent must point at exactly this file, and the
     * MD5 test writes to it before the splash opens.
     */
    private static final String APK = MyConstant.SDPATH_APP + "DandQP1.apk";
    private static final String SERVED_APK = "com.elnovex.dandqp.xxbf-2.apk";

    private UnityPlayerActivity game;

    @Before
    public void noDownloadYet() {
        // No APK may be on disk at the start, since a file already matching the server's MD5 is
        // installed without a download, as the last test shows.
        new File(APK).delete();
    }

    /** Opens the game and its splash, and returns the splash. */
    private Dialog splash() {
        game = game();
        UnityPlayerActivity.doAndroidMessage(1002, "{}");
        waitFor(() -> splashDialog() != null);
        return splashDialog();
    }

    private static Dialog splashDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The splash is found by its layout id rather than as the latest dialog, because the
            // update AlertDialog can be shown after it; dismissed dialogs are skipped because the
            // shadow keeps them in its list.
            if (dialog.isShowing() && dialog.findViewById(R.id.splash_2_layout) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static AlertDialog updateDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void withoutUpdateTheSplashStaysUntilTheEngineClosesIt() {
        // Text threads that are already alive are subtracted, so exactly one new LoadText_Thread
        // must come from opening this splash.
        Set<Thread> textThreads = textThreads();
        Dialog dialog = splash();
        Set<Thread> mine = textThreads();
        mine.removeAll(textThreads);
        assertEquals(1, mine.size());
        run(300);
        // With no newer version set in this test, no update AlertDialog may appear, and the splash
        // shows version 1.0.
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.splash_bottom_version_code)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
        UnityPlayerActivity.doAndroidMessage(1003, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        // The one text thread this splash started must stop once the splash is closed.
        waitFor(() -> !mine.iterator().next().isAlive());
    }

    private static Set<Thread> textThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof Dialog_Splash.LoadText_Thread)
                .collect(Collectors.toSet());
    }

    @Test
    public void optionalUpdateCanBeSkippedOrDownloadedAndInstalled() {
        GameServer.newestVersion = 2;
        Dialog splash = splash();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertFalse(splash.isShowing());

        ShadowAlertDialog.reset();
        splash();
        AlertDialog update = updateDialog();
        untilExit(() -> update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        assertInstalled();
        // The APK must be fetched from the URL in the update reply, which names the file after the
        // new version.
        assertTrue(GameServer.requests.contains("GET update.example/files/" + SERVED_APK));
    }

    @Test
    public void forcedUpdateQuitsOrDownloads() {
        GameServer.newestVersion = 2;
        GameServer.forcedUpdate = true;
        splash();
        AlertDialog update = updateDialog();
        assertFalse(shadowOf(update).isCancelable());
        untilExit(() -> update.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // With a forced update the positive button quits: the activity finishes and no installer
        // is started.
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aDownloadedFileWithTheServersMd5InstallsAtOnceAndAnotherIsFetchedAgain() throws Exception {
        GameServer.newestVersion = 2;
        // First the exact served bytes, whose MD5 equals the md5code of the update reply, then
        // bytes that do not match.
        byte[][] contents = {GameServer.file(SERVED_APK), "stale".getBytes()};
        for (byte[] content : contents) {
            new File(APK).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(APK)) {
                out.write(content);
            }
            GameServer.requests.clear();
            ShadowAlertDialog.reset();
            splash();
            AlertDialog update = updateDialog();
            untilExit(() -> {
                update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                waitFor(() -> false);
            });
            assertInstalled();
            // The APK is requested again only for the stale file; the matching one is installed as
            // it is.
            assertEquals(content != contents[0], GameServer.requests.contains("GET update.example/files/" + SERVED_APK));
        }
    }

    private void assertInstalled() {
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(APK, install.getData().getPath());
        // Served files are 32-byte SHA-256 blocks written until there are at least 200 * 1024
        // bytes; 204800 is a multiple of 32, so a full download is exactly 204800 bytes.
        assertEquals(GameServer.file(SERVED_APK).length, new File(APK).length());
    }
}
