/*
 * Stand-in for the Android host (not part of the SDK): boots Robolectric with the app's manifest,
 * resources and assets, starts the game's server stand-in, launches Activity_Login and then reads
 * commands from standard input, one a line (README lists them). It prints, as they happen, what
 * UnitySendMessage receives (the engine stand-in prints that), toasts, dialogs and started intents.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.u3dpackage.activity.Activity_Login;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(Session.class));
        for (Failure failure : result.getFailures()) {
            System.out.println("run ended: " + failure.getException());
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
        private final List<Intent> started = new ArrayList<>();
        private final Map<WebView, String> pages = new WeakHashMap<>();
        private int toasts, dialogs, screens;

        @Test
        public void run() throws Exception {
            GameServer.start();
            dalvik.system.CloseGuard.setEnabled(false); // no leak reports in the run's output
            // Dialog_Splash ends the process after the install intent: print what is pending first.
            Thread pending = new Thread(this::report);
            Runtime.getRuntime().addShutdownHook(pending);
            activities.push(Robolectric.buildActivity(Activity_Login.class).setup());
            System.out.println("started " + top().getClass().getSimpleName());
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    command(line.split("\\s+", 3));
                    settle();
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
            Runtime.getRuntime().removeShutdownHook(pending);
        }

        private void command(String[] c) throws Exception {
            String arg = c.length > 1 ? c[1] : "";
            switch (c[0]) {
                case "tap":
                    View view = window().findViewById(top().getResources().getIdentifier(arg, "id", top().getPackageName()));
                    System.out.println(view != null && view.performClick() ? "tapped " + arg : "no view " + arg);
                    break;
                case "dialog":
                    answer(arg, c.length > 2 ? Integer.parseInt(c[2]) : 0);
                    break;
                case "next":
                    goOn();
                    break;
                case "return":
                    // Unlike a real return from another app, the top activity is only paused and
                    // resumed, and no result is delivered.
                    activities.peek().pause().resume();
                    System.out.println("returned to " + top().getClass().getSimpleName());
                    break;
                case "clipboard":
                    ClipboardManager clipboard = (ClipboardManager) top().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, c.length > 2 ? arg + " " + c[2] : arg));
                    break;
                case "engine":
                    if (arg.equals("clipboard")) {
                        System.out.println("getClipboard -> " + UnityPlayerActivity.getClipboard(game()));
                        break;
                    }
                    String json = c.length > 2 ? c[2] : "{}";
                    System.out.println("doAndroidMessage -> " + UnityPlayerActivity.doAndroidMessage(Integer.parseInt(arg), json));
                    break;
                case "link":
                    // the WebView's part: the page hands a link to a file to its download listener
                    shadowOf(find(window(), WebView.class)).getDownloadListener().onDownloadStart(arg, "", null, null, -1);
                    break;
                case "account":
                    if (arg.equals("none")) {
                        Wechat.clearAccount();
                    } else {
                        String[] a = (c.length > 2 ? c[2] : "").split("\\s+");
                        Wechat.setAccount(arg, a[0], a.length > 1 ? a[1] : "", a.length > 2 ? a[2] : "1");
                    }
                    break;
                case "install":
                    PackageInfo info = new PackageInfo();
                    info.packageName = arg;
                    shadowOf(top().getPackageManager()).installPackage(info);
                    break;
                case "server":
                    server(arg, c.length > 2 ? c[2] : "");
                    break;
                case "wait":
                    long end = System.currentTimeMillis() + Long.parseLong(arg);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(50);
                        settle();
                    }
                    break;
                case "screen":
                    screen();
                    break;
                default:
                    System.out.println("unknown command " + c[0]);
            }
        }

        private void server(String setting, String value) {
            if (setting.equals("version")) {
                String[] v = value.split("\\s+");
                GameServer.newestVersion = Integer.parseInt(v[0]);
                GameServer.forcedUpdate = v.length > 1 && v[1].equals("forced");
            } else if (setting.equals("paytypes")) {
                GameServer.payTypes = value.isEmpty() ? new int[0]
                        : Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray();
            } else if (setting.equals("malformed")) {
                GameServer.malformed = value.equals("on");
            } else if (setting.equals("down")) {
                GameServer.down = value.equals("on");
            }
        }

        private Activity top() {
            return activities.peek().get();
        }

        private Activity game() {
            for (ActivityController<? extends Activity> controller : activities) {
                if (controller.get() instanceof UnityPlayerActivity) {
                    return controller.get();
                }
            }
            throw new IllegalStateException("the game has not started");
        }

        private Dialog topDialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing()) {
                    return shown.get(i);
                }
            }
            return null;
        }

        private View window() {
            Dialog dialog = topDialog();
            return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private void answer(String which, int item) {
            Dialog dialog = topDialog();
            if (dialog instanceof AlertDialog && !which.equals("item")) {
                ((AlertDialog) dialog).getButton(which.equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (dialog instanceof AlertDialog) {
                shadowOf((AlertDialog) dialog).clickOnItem(item);
            } else if (dialog != null) {
                AdapterView<?> list = find(dialog.getWindow().getDecorView(), AdapterView.class);
                list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
            } else {
                System.out.println("no dialog on screen");
            }
        }

        /** Starts the activity that the last one started, as Android would. */
        private void goOn() {
            // Android starts such an activity by itself. Here it waits for this command. The
            // newest intent that names a component is taken, and older ones stay queued.
            for (int i = started.size() - 1; i >= 0; i--) {
                Intent intent = started.get(i);
                if (intent.getComponent() == null) {
                    continue;
                }
                started.remove(i);
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!top().isFinishing()) {
                        activities.peek().pause();
                    }
                    activities.push(Robolectric.buildActivity(type, intent).setup());
                    System.out.println("started " + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    System.out.println("no activity " + intent.getComponent().getClassName());
                }
                return;
            }
            System.out.println("no activity was started");
        }

        /** Runs what is due on the main looper and prints what happened. */
        private void settle() {
            shadowOf(Looper.getMainLooper()).idle();
            loadPage();
            // Android destroys a finishing activity and resumes the one below on its own. Here
            // that happens only when settling, and the last activity is never popped.
            while (activities.size() > 1 && top().isFinishing()) {
                activities.pop().destroy();
                activities.peek().resume();
                System.out.println("back in " + top().getClass().getSimpleName());
            }
            report();
        }

        /**
         * The device's WebView part: a page that the code loads starts and finishes loading (the
         * code's onPageFinished then runs a javascript: URL, which is no page).
         */
        private void loadPage() {
            WebView web = find(window(), WebView.class);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("http")) {
                pages.put(web, url);
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        }

        private synchronized void report() {
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; dialogs < shown.size(); dialogs++) {
                if (shown.get(dialogs) instanceof AlertDialog) {
                    AlertDialog alert = (AlertDialog) shown.get(dialogs);
                    System.out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage()
                            + buttons(alert));
                } else {
                    System.out.println("dialog: " + texts(shown.get(dialogs).getWindow().getDecorView()));
                }
            }
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(intent);
                System.out.println("intent: " + intent + (intent.getExtras() != null ? " extras " + intent.getExtras() : ""));
            }
        }

        private static String buttons(AlertDialog alert) {
            StringBuilder b = new StringBuilder();
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
            String[] names = {"positive", "negative"};
            for (int i = 0; i < which.length; i++) {
                if (alert.getButton(which[i]) != null && alert.getButton(which[i]).getVisibility() == View.VISIBLE) {
                    b.append(" [").append(names[i]).append(": ").append(alert.getButton(which[i]).getText()).append("]");
                }
            }
            ListAdapter items = alert.getListView() == null ? null : alert.getListView().getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                b.append(" [item ").append(i).append(": ").append(items.getItem(i)).append("]");
            }
            return b.toString();
        }

        private void screen() throws Exception {
            View root = window();
            System.out.println("screen: " + texts(root));
            if (root.getWidth() == 0) {
                DisplayMetrics m = top().getResources().getDisplayMetrics();
                root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, m.widthPixels, m.heightPixels);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/screen-" + (++screens) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file.getPath());
        }

        /** The visible texts of a window, and the ids of its visible views that can be tapped. */
        private String texts(View view) {
            StringBuilder b = new StringBuilder();
            collect(view, b);
            return b.toString().trim();
        }

        private void collect(View view, StringBuilder b) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                b.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof WebView) {
                b.append(" page ").append(pages.get(view));
            }
            if (view.getId() > 0 && view.hasOnClickListeners()) {
                b.append(" [").append(view.getResources().getResourceEntryName(view.getId())).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), b);
                }
            }
        }

        private static <T> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
