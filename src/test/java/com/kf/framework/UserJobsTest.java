/*
 * Covers UserKF and UserWrapper against SdkServer: init, login, change account, logout, exit, user
 * center, and the server-side verify and token calls. Login and change account show an AlertDialog
 * whose button picks the outcome. The negative button logs in 10001 and the positive one fails.
 * The neutral one, in change account, logs in 10002. Results are read through lastUser as codes:
 * 0/1 init, 2 login, 3 failure, 4 logout, 7/8 change account, 9/10 exit.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.stubs.GameActivity;
import com.kf.stubs.ShadowInvokeNative;
import com.kf.widget.dialog.KFAlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends GameTestBase {

    /**
     * userRet must be null on entry, as startGame leaves it, or the wait ends before the login
     * answer.
     */
    private UserKF loggedIn(GameActivity game, int accountButton) throws Exception {
        UserKF user = (UserKF) game.plugins.get("PluginUser");
        user.login();
        clickAlert(accountButton);
        await(() -> ShadowInvokeNative.userRet != null);
        return user;
    }

    private static void clickAlert(int button) {
        // The first idle shows the dialog posted by login; the second runs what the click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A user callback that keeps "ret msg" in got[index]. */
    private static UserCallback keeping(String[] got, int index) {
        return new UserCallback() {
            @Override public void onSuccess(int ret, String msg, JSONObject info) { got[index] = ret + " " + msg; }
            @Override public void onFail(int ret, String msg) { got[index] = ret + " " + msg; }
        };
    }

    private static void clickKF(int id) {
        // No idling here, because the exit dialog's buttons report directly.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void initReportsSessionToListenerAndNative() throws Exception {
        GameActivity game = startGame();
        // Marks the agent not inited so a new UserKF sends the init request again.
        ChannelSdkAgent.getInstance().setmInited(false);
        new UserKF(game);
        await(() -> ShadowInvokeNative.userRet != null);
        assertEquals("0 初始化成功", lastUser());
        assertTrue(ChannelSdkAgent.getInstance().isInited());
        // A successful init leaves a session in SDKRequest.
        assertFalse(com.kf.framework.volley.SDKRequest.SESSION.isEmpty());
    }

    @Test
    public void initIsRefusedForAnUnknownGame() throws Exception {
        // The server refuses an unknown game key, so init reports 1. The key is put back in
        // finally because developer info is shared.
        SDKPluginWrapper.addDeveloperInfo("HJR_GAMEKEY", "unknown-game");
        try {
            // startGame is not used here because it asserts a successful init.
            Robolectric.buildActivity(GameActivity.class).setup();
            await(() -> ShadowInvokeNative.userRet != null);
            assertEquals("1 初始化失败", ShadowInvokeNative.userRet + " " + ShadowInvokeNative.userMsg);
            assertFalse(ChannelSdkAgent.getInstance().isInited());
        } finally {
            SDKPluginWrapper.addDeveloperInfo("HJR_GAMEKEY", "kf-demo-game");
        }
    }

    @Test
    public void failedRequestsReachTheCallbacks() throws Exception {
        GameActivity game = startGame();
        final String[] got = new String[1];
        UserCallback userCallback = keeping(got, 0);
        // With the server down, init reports 1. Verify and token requests report 3, each with its
        // own message.
        server.down = true;
        ChannelSdkAgent.getInstance().setmInited(false);
        new UserKF(game);
        await(() -> ShadowInvokeNative.userRet != null);
        assertEquals("1 初始化失败", lastUser());
        // A null VerifyUserCallback is accepted on the failure path.
        UserWrapper.verifyUser(new JSONObject(), userCallback, null);
        await(() -> got[0] != null);
        assertEquals("3 验证用户失败", got[0]);
        got[0] = null;
        UserWrapper.getAccessToken("10001", new JSONObject(), userCallback);
        await(() -> got[0] != null);
        assertEquals("3 获取令牌失败", got[0]);
    }

    @Test
    public void newerSdkOnServerClosesTheGame() throws Exception {
        // A newer SDK version on the server makes the game show an alert instead of reporting
        // init.
        server.latestVersion = "3.1.0";
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            clickAlert(DialogInterface.BUTTON_NEGATIVE);
            // The negative button finishes the game, and no init result is ever reported.
            assertTrue(game.isFinishing());
            assertNull(ShadowInvokeNative.userRet);
        } finally {
            server.latestVersion = "3.0.0";
        }
    }

    @Test
    public void loginWithAnAccountReadsItAndStartsTheIcon() throws Exception {
        GameActivity game = startGame();
        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2 登陆成功!", lastUser());
        // A successful login starts the floating icon service.
        assertEquals(KFFloatViewService.class.getName(),
                shadowOf(game).getNextStartedService().getComponent().getClassName());
        assertEquals("10001", user.getUserId());
        assertEquals("10001", user.getUserName());
        assertEquals("kf_openid_10001", user.getOpenId());
        assertEquals(36, user.getToken().length());
        assertEquals("matrix", user.getChannel());

        // A second login while logged in only shows a toast.
        user.login();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFailsBeforeInitAndOnTheFailButton() throws Exception {
        GameActivity game = startGame();
        UserKF user = (UserKF) game.plugins.get("PluginUser");
        ChannelSdkAgent.getInstance().setmInited(false);
        user.login();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3 还未初始化", lastUser());
        // The concatenation is empty, so every field is the empty string; a null field would have
        // added "null".
        assertEquals("", user.getOpenId() + user.getToken() + user.getUserId() + user.getUserName());

        ChannelSdkAgent.getInstance().setmInited(true);
        user.login();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The positive button makes login fail with 3 and leaves the agent logged out.
        assertEquals("3 登录失败", lastUser());
        assertFalse(ChannelSdkAgent.getInstance().ismLogined());
    }

    @Test
    public void changeAccountLogsInTheOtherOrStopsTheIcon() throws Exception {
        GameActivity game = startGame();
        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEGATIVE);
        ShadowInvokeNative.reset();
        user.changeAccount();
        // The neutral button switches to account 10002 and reports 7.
        clickAlert(DialogInterface.BUTTON_NEUTRAL);
        await(() -> ShadowInvokeNative.userRet != null);
        assertEquals("7 登陆成功!", lastUser());
        assertEquals("10002", user.getUserId());

        user.changeAccount();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // A failed switch reports 8, stops the icon service and clears ifLogin.
        assertEquals("8 切换账号失败", lastUser());
        assertEquals(KFFloatViewService.class.getName(),
                shadowOf(game).getNextStoppedService().getComponent().getClassName());
        assertFalse(UserKF.ifLogin);
    }

    @Test
    public void logoutStopsTheIcon() throws Exception {
        GameActivity game = startGame();
        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEUTRAL);
        user.logout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logout reports 4, stops the icon service and clears ifLogin.
        assertEquals("4 注销成功!", lastUser());
        assertTrue(shadowOf(game).getNextStoppedService() != null);
        assertFalse(UserKF.ifLogin);
    }

    @Test
    public void exitDialogConfirmsOrCancels() throws Exception {
        GameActivity game = startGame();
        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEGATIVE);
        user.exit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickKF(R.id.kf_dialog_cancel);
        // Cancel reports 9.
        assertEquals("9 取消退出", lastUser());

        user.exit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is kept before the click so the test can check it was closed.
        KFAlertDialog dialog = (KFAlertDialog) ShadowDialog.getLatestDialog();
        clickKF(R.id.kf_dialog_confirm);
        assertEquals("10 退出游戏", lastUser());
        assertFalse(dialog.isShowing());
        // Confirm reports 10, closes the dialog and logs the agent out.
        assertFalse(ChannelSdkAgent.getInstance().ismLogined());
    }

    @Test
    public void userCenterShowsTheAccount() throws Exception {
        GameActivity game = startGame();
        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEGATIVE);
        user.userCenter();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The user center is started with FLAG_ACTIVITY_NEW_TASK. The same intent is used to build
        // the detail screen and read its fields.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        KFFloatViewDetailActivity detail = Robolectric.buildActivity(KFFloatViewDetailActivity.class, intent)
                .setup().get();
        assertEquals("账号：10001", ((TextView) detail.findViewById(R.id.kf_detail_account)).getText().toString());
        assertEquals("渠道：matrix", ((TextView) detail.findViewById(R.id.kf_detail_channel)).getText().toString());
    }

    @Test
    public void serverCallsVerifyTheUserAndIssueTokens() throws Exception {
        GameActivity game = startGame();
        final String[] got = new String[3];
        UserWrapper.init(game, new com.kf.framework.callback.InitCallback() {
            @Override public void onSuccess(int ret, String msg) { got[0] = ret + " " + msg; }
            @Override public void onFail(int ret, String msg) { got[0] = ret + " " + msg; }
        });
        // Init also sends a game-start record, so the test waits for both the callback and that
        // request.
        await(() -> got[0] != null && server.received("d.gamesdk.example/sys/gamestart/") != null);
        assertEquals("0 初始化成功", got[0]);

        UserKF user = loggedIn(game, DialogInterface.BUTTON_NEGATIVE);
        // The verify request carries the guid and the real token of the logged-in user.
        JSONObject login = new JSONObject().put("data", new JSONObject().put("guid", "10001").put("token", user.getToken()));
        UserCallback userCallback = keeping(got, 1);
        UserWrapper.verifyUser(login, userCallback, new VerifyUserCallback() {
            // A verified user goes to the VerifyUserCallback with the server's JSON, whose
            // data.guid is read here.
            @Override public void onResponse(JSONObject json, JSONObject params) { got[2] = json.optJSONObject("data").optString("guid"); }
        });
        await(() -> got[2] != null);
        assertEquals("10001", got[2]);
        // A token the server didn't issue fails verify with 3.
        login.getJSONObject("data").put("token", "stale");
        UserWrapper.verifyUser(login, userCallback, null);
        await(() -> got[1] != null);
        assertEquals("3 用户验证失败", got[1]);

        got[1] = null;
        // A known account gets a token and reports 2, while 99999 reports 3 as an unknown user.
        UserWrapper.getAccessToken("10002", login, userCallback);
        await(() -> got[1] != null);
        assertEquals("2 登陆成功!", got[1]);
        got[1] = null;
        UserWrapper.getAccessToken("99999", login, userCallback);
        await(() -> got[1] != null);
        assertEquals("3 未知用户", got[1]);
    }
}
