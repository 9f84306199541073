/*
 * Drives PayKF and ChannelSdkAgent pay flows against SdkServer. An order of type 3 pays without a
 * dialog and reports at once. An order of type 1 opens a pay dialog; its confirm button starts a
 * PayCheckLooper, which polls the order and reports each tick. Results are read as "code msg"
 * through lastPay and payResults: 7 paying, 12 order info ok, 0 paid, 1 failed, 2 cancelled, 3
 * network error, 10 order failed, 11 order info failed.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.volley.SDKRequest;
import com.kf.stubs.GameActivity;
import com.kf.stubs.ShadowInvokeNative;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends GameTestBase {

    /**
     * The product name and role name are put in the order but are never sent to the submit
     * endpoint.
     */
    private static HashMap order(int type) {
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("product_name", "60钻石");
        params.put("order_no", "game-1");
        params.put("amount", "6");
        params.put("roleName", "勇者");
        return params;
    }

    /**
     * Returns once a pay result arrives or the pay dialog is showing, so it serves both order
     * types. payCode must be null on entry, or the wait ends at once, which is why tests reset
     * before each further payment.
     */
    private PayKF pay(GameActivity game, HashMap params) throws Exception {
        PayKF pay = (PayKF) game.plugins.get("PluginIAP");
        pay.pay(params);
        await(() -> ShadowInvokeNative.payCode != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    private static void click(int id) {
        // Idling afterwards runs whatever the click posted, so callers can assert right away.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simulatedPaymentPaysOnlyAPaidOrder() throws Exception {
        GameActivity game = startGame();
        pay(game, order(3));
        // By default the server leaves new orders unpaid, so the simulated payment ends in 1.
        assertEquals("1 支付失败:订单未支付", lastPay());
        JSONObject submitted = server.received("z.paysdk.example/order/submit/");
        // order_no and gameextend arrive in a different form from what the game passed, while
        // amount arrives as given.
        assertEquals("Z2FtZS0x\n", submitted.getString("order_no"));
        assertEquals("bnVsbA==\n", submitted.getString("gameextend"));
        assertEquals("6", submitted.getString("amount"));
        // gameextend is sent even though the order has no such key, and the two display fields are
        // left out.
        assertFalse(submitted.has("product_name") || submitted.has("roleName"));

        // With paysNewOrders on, the same type 3 flow ends in 0.
        server.paysNewOrders = true;
        ShadowInvokeNative.reset();
        PayKF pay = pay(game, order(3));
        assertEquals("0 支付成功!", lastPay());
    }

    @Test
    public void payDialogPollsTheOrderUntilPaid() throws Exception {
        GameActivity game = startGame();
        pay(game, order(1));
        // The dialog shows the product name after the "商品：" prefix.
        assertEquals("商品：60钻石", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.kf_dialog_content)).getText().toString());
        click(R.id.kf_dialog_confirm);
        // Confirm gives two results at once: 7 for paying, then 12 for the first order lookup.
        await(() -> payResults.size() == 2);
        // From now on the server reports the last order as paid.
        server.markPaid(server.lastOrder);
        for (int tick = 2; tick <= 4; tick += 2) {
            // Each 20 s of idle time lets the looper poll once more and add two results. Tick 2
            // waits for 4 results and tick 4 waits for 6.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            int results = tick + 2;
            await(() -> payResults.size() == results);
        }
        // The paid state shows up as 0 only in the fifth entry, and each report is followed by the
        // 12 of its lookup.
        assertEquals(Arrays.asList("7 支付中", "12 获取订单信息成功", "7 支付中", "12 获取订单信息成功",
                "0 支付成功", "12 获取订单信息成功"), payResults);

        payResults.clear();
        ShadowInvokeNative.reset();
        // A new order starts again at 7, and only its first pair of results is awaited.
        pay(game, order(1));
        click(R.id.kf_dialog_confirm);
        await(() -> payResults.size() == 2);
        assertEquals(Arrays.asList("7 支付中", "12 获取订单信息成功"), payResults);
    }

    @Test
    public void looperReportsEachTickThenGivesUp() throws Exception {
        startGame();
        HashMap params = order(1);
        // The server has no order KF-unknown, so every lookup fails with 11.
        new PayCheckLooper(1000, 20000, KFSDKPay.getInstance().getPayCallback(), "KF-unknown", params).start();
        await(() -> payResults.size() == 2);
        // With these arguments, one more second makes the looper give up and report 1 after its
        // single 7/11 pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("7 支付中", "11 获取订单信息失败:订单不存在", "1 支付失败或者取消，请服务器检查支付结果"),
                payResults);
    }

    @Test
    public void payDialogCancelAndOrderFailureReport() throws Exception {
        GameActivity game = startGame();
        pay(game, order(1));
        click(R.id.kf_dialog_cancel);
        // Cancel reports 2 directly from the click, so no wait is needed.
        assertEquals("2 支付取消", lastPay());

        ShadowInvokeNative.reset();
        // The server refuses the order request for this session, which gives 10.
        SDKRequest.SESSION = "expired";
        pay(game, order(1));
        assertEquals("10 获取订单失败!", lastPay());

        ShadowInvokeNative.reset();
        server.down = true;
        PayKF pay = pay(game, order(1));
        // With the server down, the order request itself fails with 3.
        assertEquals("3 网络异常", lastPay());
        ShadowInvokeNative.reset();
        // An empty query with the server down also ends in 3 rather than 11.
        pay.getOrderInfo(new HashMap());
        await(() -> ShadowInvokeNative.payCode != null);
        assertEquals("3 网络异常", lastPay());
    }

    @Test
    public void orderInfoFillsTheOrderOrFails() throws Exception {
        GameActivity game = startGame();
        server.paysNewOrders = true;
        PayKF pay = pay(game, order(3));
        // lastOrder holds the number the server gave the order just paid.
        String orderNo = server.lastOrder;
        ShadowInvokeNative.reset();
        HashMap query = new HashMap();
        query.put("orderid", orderNo);
        pay.getOrderInfo(query);
        await(() -> ShadowInvokeNative.payCode != null);
        assertEquals("12 获取订单信息成功", lastPay());
        assertEquals(orderNo, pay.getOrderNo());
        // A lookup fills the plugin's order number, status and status message from the server's
        // answer.
        assertEquals(PayWrapper.PAYRESULT_SUCCESS, pay.getOrderStatus());
        assertEquals("已支付", pay.getOrderStatusMessage());

        ShadowInvokeNative.reset();
        // The same plugin reports 11 for an order the server doesn't know.
        query.put("orderid", "KF-unknown");
        pay.getOrderInfo(query);
        await(() -> ShadowInvokeNative.payCode != null);
        assertEquals("11 获取订单信息失败:订单不存在", lastPay());
    }

    @Test
    public void channelPaymentDialogGetsAndPaysAnOrder() throws Exception {
        GameActivity game = startGame();
        final String[] got = new String[1];
        PayCallback callback = new PayCallback() {
            @Override public void onSuccess(int code, String msg, HashMap result) { got[0] = code + " " + msg + " " + result; }
            @Override public void onFail(int code, String msg, HashMap result) { got[0] = code + " " + msg; }
        };
        server.paysNewOrders = true;
        // ChannelSdkAgent reports only to the callback given here, never to the native side, as
        // the null payCode after cancel shows.
        ChannelSdkAgent.getInstance().pay(game, order(1), callback);
        click(R.id.kf_dialog_confirm);
        await(() -> got[0] != null);
        // On success the callback's result map holds only orderid, set to the server's order
        // number.
        assertEquals("0 支付成功! {orderid=" + server.lastOrder + "}", got[0]);

        got[0] = null;
        ChannelSdkAgent.getInstance().pay(game, order(1), callback);
        click(R.id.kf_dialog_cancel);
        // Through the agent, cancel reports 1 rather than the 2 that PayKF reports.
        assertEquals("1 支付失败", got[0]);
        assertNull(ShadowInvokeNative.payCode);

        got[0] = null;
        server.down = true;
        ChannelSdkAgent.getInstance().pay(game, order(1), callback);
        click(R.id.kf_dialog_confirm);
        await(() -> got[0] != null);
        // Through the agent, a network error reports 10 rather than the 3 that PayKF reports.
        assertEquals("10 网络异常", got[0]);
    }
}
