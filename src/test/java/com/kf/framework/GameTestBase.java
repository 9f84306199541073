/*
 * Gives the pay, user and statistic tests a freshly reset SDK and a started game. Every result is
 * then checked twice: once as the native callback recorded it in ShadowInvokeNative, and once as
 * the Java listeners added it to userResults or payResults. resetSdk puts the shared static state
 * back before each test. startGame waits for the init answer, then clears it so later waits see
 * only new results. lastUser and lastPay require both routes to agree.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;

import com.kf.framework.java.KFSDKPay;
import com.kf.framework.java.KFSDKUser;
import com.kf.framework.volley.SDKRequest;
import com.kf.stubs.GameActivity;
import com.kf.stubs.HostRun;
import com.kf.stubs.SdkServer;
import com.kf.stubs.ShadowInvokeNative;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the game stand-in as the host does and keeps what the Java listeners got. */
public abstract class GameTestBase {
    /**
     * Started afresh for each test; tests set its flags (down, paysNewOrders, latestVersion) to
     * choose how it answers.
     */
    protected SdkServer server;
    /**
     * Entries are "code msg" in arrival order and are never cleared here, so the init result stays
     * at the front of userResults.
     */
    protected final List<String> userResults = new ArrayList<>();
    protected final List<String> payResults = new ArrayList<>();

    @Before
    public void resetSdk() throws Exception {
        server = SdkServer.start();
        // Await conditions test userRet or payCode against null, so these must start out null.
        ShadowInvokeNative.reset();
        // Orders stay unpaid unless a test sets this flag.
        server.paysNewOrders = false;
        // The agent, UserKF.ifLogin and SESSION are static and outlive a test, so they go back to
        // not inited, logged out and no session.
        ChannelSdkAgent.getInstance().setmInited(false);
        ChannelSdkAgent.getInstance().setmLogined(false);
        UserKF.ifLogin = false;
        SDKRequest.SESSION = "";
    }

    /** A test that took the server down leaves it up for the next one (and for HostRun). */
    @After
    public void serverUp() {
        server.down = false;
    }

    /** The game with its plugins, after the SDK's init result 0. */
    protected GameActivity startGame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        KFSDKUser.getInstance().setListener((code, msg) -> userResults.add(code + " " + msg));
        KFSDKPay.getInstance().setListener((code, msg) -> payResults.add(code + " " + msg));
        // Waits until the init answer has reached the native callback, whatever its result.
        await(() -> ShadowInvokeNative.userRet != null);
        assertEquals("初始化成功", ShadowInvokeNative.userMsg);
        // Without this reset, a later await on userRet would return at once on the init result.
        ShadowInvokeNative.reset();
        return game;
    }

    /**
     * Every wait in these tests goes through HostRun.runUntil, so server answers and posted work
     * are handled while the condition is false.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        HostRun.runUntil(condition);
    }

    /** The last user result, as the native callback got it; the Java listener must agree. */
    protected String lastUser() {
        // With no result yet this is "null null" while the list gives null, so the assertion fails
        // instead of passing on two empty routes.
        String result = ShadowInvokeNative.userRet + " " + ShadowInvokeNative.userMsg;
        assertEquals(result, userResults.isEmpty() ? null : userResults.get(userResults.size() - 1));
        return result;
    }

    /**
     * Same check for pay: payCode and payMsg joined by a space, for example "1 支付失败:订单未支付", must
     * equal the newest payResults entry.
     */
    protected String lastPay() {
        String result = ShadowInvokeNative.payCode + " " + ShadowInvokeNative.payMsg;
        assertEquals(result, payResults.isEmpty() ? null : payResults.get(payResults.size() - 1));
        return result;
    }
}
