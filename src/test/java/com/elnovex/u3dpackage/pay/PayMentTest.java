/*
 * Robolectric tests of the payment flow that engine messages 1004 and 1006 start with an order
 * JSON, run against GameServer's pay routes. GameServer.payTypes sets what the pay-type list
 * offers: several types bring a chooser grid, one type pays at once, and an empty list falls back
 * to a plain order. PayTask, WXAPIFactory and XqtPay keep what they were last handed in static
 * fields, which are cleared before each test. The tests read those fields, the toasts and the
 * recorded requests to see how each path ended.
 */
package com.elnovex.u3dpackage.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elnovex.AppTest;
import com.elnovex.asdk.R;
import com.elnovex.dandqp.xxbf.UnityPlayerActivity;
import com.elnovex.u3dpackage.dialog.Dialog_Pay;
import com.lanvorio.sdk.wxapp.ThirdActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xqt.now.paysdk.XqtPay;

import host.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayMentTest extends AppTest {

    private static final String PAY_TYPES = "POST pay.backend.example/home/paytypes";

    @Before
    public void unpaid() {
        PayTask.lastOrder = null;
        WXAPIFactory.lastRequest = null;
        XqtPay.lastOrderNo = null;
    }

    /**
     * Only the price varies; GameServer refuses a price that does not match
     * [1-9][0-9]*(\.[0-9]+)?, so "x" gets status 2 while "6" and "6.5" pass.
     */
    private static String order(String price) {
        return "{\"status\":0,\"data\":{\"title\":\"60钻石\",\"text\":\"60钻石\",\"price\":\"" + price
                + "\",\"unlockid\":\"gem60\",\"uid\":\"u1\",\"payt\":\"1\"}}";
    }

    /**
     * Dismissed dialogs are returned as well, so callers check isShowing themselves.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Each pay path that ends in a toast must also have closed its progress dialog.
        assertFalse("the progress dialog closed", dialogWith(R.id.progress_text).isShowing());
    }

    private static long count(String request) {
        return GameServer.requests.stream().filter(request::equals).count();
    }

    @Test
    public void theChooserShowsEachOfferedTypeAndPaysWithTheOneTapped() {
        game();
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        waitFor(() -> dialogWith(R.id.pay_lists) != null && dialogWith(R.id.pay_lists).isShowing());
        GridView grid = dialogWith(R.id.pay_lists).findViewById(R.id.pay_lists);
        assertEquals(GameServer.payTypes.length, grid.getAdapter().getCount());
        View alipay = grid.getAdapter().getView(0, null, grid);
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.pay_type_texts)).getText().toString());
        grid.performItemClick(alipay, 0, 0);
        waitForToast("支付已取消");
        // GameServer order ids are "E" plus a counter, so the order handed to PayTask came from
        // the server.
        assertTrue(PayTask.lastOrder.startsWith("E"));
        assertFalse(dialogWith(R.id.pay_lists).isShowing());
    }

    @Test
    public void oneOfferedTypePaysAtOnceAndAnEmptyListPaysThePlainOrder() {
        GameServer.payTypes = new int[] {24};
        game();
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        waitFor(() -> XqtPay.lastOrderNo != null);
        // One offered type skips the chooser: XqtPay gets the order at once with the price
        // unchanged as its amount, and no chooser dialog is ever built.
        assertEquals("6", XqtPay.mhtOrderAmt);
        assertNull(dialogWith(R.id.pay_lists));

        GameServer.payTypes = new int[0];
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        waitForToast("支付已取消");
        // With no types offered, the app places a plain order through /home/addorders.
        assertTrue(GameServer.requests.contains("POST pay.backend.example/home/addorders"));
    }

    @Test
    public void theFirstPayCallAsksForThePayTypesOnceFromTheEnginesThreadOrTheUiThread() throws Exception {
        game();
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        run(500);
        // Within 500 ms of the first pay call, the pay types must be requested exactly once.
        assertEquals(1, count(PAY_TYPES));

        freshProcess();
        game();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // The same call is made from a plain thread, as the engine makes it; the handler captures
        // any exception there, none may occur, and still only one request may be made.
        Thread engine = new Thread(() -> UnityPlayerActivity.doAndroidMessage(1004, order("6")));
        engine.setUncaughtExceptionHandler((t, e) -> thrown.set(e));
        engine.start();
        engine.join();
        run(500);
        assertNull(thrown.get());
        assertEquals(1, count(PAY_TYPES));
    }

    @Test
    public void wechatPayUsesWechatWhenInstalledAndAlipayOtherwise() throws Exception {
        game();
        UnityPlayerActivity.doAndroidMessage(1006, order("6"));
        waitForToast("支付已取消");
        // Without com.tencent.mm installed, message 1006 must not build a WeChat request.
        assertNull(WXAPIFactory.lastRequest);

        freshProcess();
        install("com.tencent.mm");
        game();
        UnityPlayerActivity.doAndroidMessage(1006, order("6"));
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertEquals("wx0000000000000000", WXAPIFactory.lastRequest.appId);
        // The prepay id is "wx" plus the server's order id, so it starts with "wxE".
        assertTrue(WXAPIFactory.lastRequest.prepayId.startsWith("wxE"));
    }

    @Test
    public void anOrderReplyWithAStatusOrWithoutReplyToastsTheFailure() {
        game();
        UnityPlayerActivity.doAndroidMessage(1006, order("x"));
        // Price "x" fails GameServer's price check, which answers status 2, and the toast ends
        // with that code.
        waitForToast("获取订单失败,请重试.返回码:2");
        GameServer.down = true;
        UnityPlayerActivity.doAndroidMessage(1006, order("6"));
        waitForToast("获取订单失败,请重试.");
    }

    @Test
    public void jiaduOrderIsPaidWithAlipay() {
        GameServer.payTypes = new int[] {53};
        game();
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        waitForToast("支付已取消");
        // Type 53 must hand PayTask an order string starting with out_trade_no=E, the form
        // GameServer's order routes build.
        assertTrue(PayTask.lastOrder.startsWith("out_trade_no=E"));
    }

    /** Pays with one type of the bundled SDK and starts its ThirdActivity, as Android would. */
    private static ActivityController<ThirdActivity> payWithTheBundledSdk(int type, String price) {
        GameServer.payTypes = new int[] {type};
        UnityPlayerActivity game = game();
        UnityPlayerActivity.doAndroidMessage(1004, order(price));
        // Robolectric only records started intents, so ThirdActivity is built and set up from the
        // one the game started.
        Intent third = waitForStarted(game);
        return Robolectric.buildActivity(ThirdActivity.class, third).setup();
    }

    @Test
    public void bundledWechatPayHandsTheOrderToWechatAndChecksItOnReturn() {
        install("com.tencent.mm");
        ActivityController<ThirdActivity> third = payWithTheBundledSdk(50, "6");
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("GET service.example:8000/sp/getNewUserFROmDisanfang.e")));
        assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("GET service.example:8000/sp/wxpay.e?appId=YOUR_APP_ID")
                && r.contains("money=600")));
        run(100);
        // Pausing and resuming stand for the return from WeChat; the activity must finish then.
        third.pause().resume();
        assertTrue(third.get().isFinishing());
    }

    @Test
    public void bundledWechatPayFallsBackToAPlainOrderWhenNoWechatOrNoSignedOrder() throws Exception {
        ActivityController<ThirdActivity> third;
        GameServer.payTypes = new int[] {50};
        game();
        UnityPlayerActivity.doAndroidMessage(1004, order("6"));
        // Without WeChat installed, type 50 falls back to a plain order.
        waitForToast("支付已取消");

        freshProcess();
        install("com.tencent.mm");
        third = payWithTheBundledSdk(50, "6.5");
        waitFor(() -> WXAPIFactory.lastRequest != null);
        // With price 6.5, the order must come from /WeChat/addorders, which accepts 6.5, and
        // ThirdActivity must finish.
        assertTrue(GameServer.requests.contains("POST pay.backend.example/WeChat/addorders"));
        assertTrue(third.get().isFinishing());
    }

    @Test
    public void bundledAlipayNeedsAlipayAndReportsTheUnpaidOrder() throws Exception {
        ActivityController<ThirdActivity> noAlipay = payWithTheBundledSdk(-50, "6");
        waitForToast("未检测到支付宝，请先安装支付宝.");
        assertTrue(noAlipay.get().isFinishing());

        freshProcess();
        install("com.eg.android.AlipayGphone");
        ActivityController<ThirdActivity> third = payWithTheBundledSdk(-50, "6");
        waitFor(() -> third.get().isFinishing());
        assertTrue(PayTask.lastOrder.startsWith("out_trade_no=E"));
        // With Alipay installed, the order goes to PayTask and is reported exactly once through
        // /home/addorders.
        assertEquals(1, count("POST pay.backend.example/home/addorders"));
    }
}
