/*
 * Robolectric tests of the web dialog that engine message 1005 opens with a JSON url, run against
 * the local GameServer. They cover page loading and closing, the error view for a URL the server
 * answers with 404, and APK downloads started through the WebView's DownloadListener.
 */
package com.elnovex.u3dpackage.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elnovex.AppTest;
import com.elnovex.asdk.R;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.utils.MyConstant;

import host.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Dialog_WebViewTest extends AppTest {

    /**
     * GameServer answers any /web/ path with an HTML page, so this URL loads.
     */
    private static final String PAGE = "https://api.example/web/notice";

    private static Dialog show(String url) {
        // The JSON is built by concatenation, so a URL passed in must need no escaping.
        UnityPlayerActivity.doAndroidMessage(1005, "{\"url\":\"" + url + "\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReachablePageLoadsAndClosingTellsTheEngine() throws Exception {
        game();
        Dialog dialog = show(PAGE);
        WebView web = dialog.findViewById(R.id.webview_webview);
        waitFor(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
        dialog.findViewById(R.id.webview_exit_img).performClick();
        run(50);
        assertFalse(dialog.isShowing());
        // Closing must send the engine a message whose type is 1005, the same number that opened
        // the dialog.
        assertEquals("1005", engineMessage(0).getString("type"));
    }

    @Test
    public void anUnreachablePageShowsTheErrorWhichRetriesWhenTapped() {
        game();
        // No GameServer route matches /missing, so it gets 404.
        Dialog dialog = show("https://api.example/missing");
        View error = dialog.findViewById(R.id.webview_error_t);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.webview_webview).getVisibility());
        error.performClick();
        // The page is checked with a HEAD request; tapping the error must send a second one,
        // taking the count from 1 to 2.
        waitFor(() -> GameServer.requests.stream().filter(r -> r.equals("HEAD api.example/missing")).count() == 2);
    }

    @Test
    public void aDownloadFromThePageShowsTheBarAndInstallsTheApk() {
        UnityPlayerActivity game = game();
        Dialog dialog = show(PAGE);
        WebView web = dialog.findViewById(R.id.webview_webview);
        // Only the URL is given; the user agent, disposition and MIME type are empty and the
        // length is zero.
        shadowOf(web).getDownloadListener().onDownloadStart("https://api.example/files/gift.apk", "", "", "", 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.webview_down).getVisibility());
        Intent install = waitForStarted(game);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under SDPATH_APP with the URL's last path segment as its name,
        // gift.apk here.
        assertEquals(MyConstant.SDPATH_APP + "gift.apk", install.getData().getPath());
        assertEquals(View.GONE, dialog.findViewById(R.id.webview_down).getVisibility());
        ProgressBar bar = dialog.findViewById(R.id.webview_down_bar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(GameServer.requests.contains("GET api.example/files/gift.apk"));
    }

    @Test
    public void aFailedDownloadLetsTheNextOneRun() {
        UnityPlayerActivity game = game();
        Dialog dialog = show(PAGE);
        DownloadListener listener = shadowOf((WebView) dialog.findViewById(R.id.webview_webview)).getDownloadListener();
        // With the server down every request gets 503, so this download must fail, hide the bar
        // and show the toast.
        GameServer.down = true;
        listener.onDownloadStart("https://api.example/files/gift.apk", "", "", "", 0);
        waitFor(() -> "取消下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, dialog.findViewById(R.id.webview_down).getVisibility());
        GameServer.down = false;
        // The failed download must not block the next one: the same URL, now served, must reach
        // the installer.
        listener.onDownloadStart("https://api.example/files/gift.apk", "", "", "", 0);
        assertEquals(MyConstant.SDPATH_APP + "gift.apk", waitForStarted(game).getData().getPath());
    }
}
