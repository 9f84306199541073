/*
 * Checks SDKPluginWrapper and FrameworkUtils directly, without the game test base. The tests cover
 * lifecycle forwarding to a registered IActivityCallback, plugins made from class names, plugin
 * configuration driven by developer info, dispatch of runnables to threads, the log switch, and
 * the need for a KFApplication. Most tests change static wrapper state and restore it in a finally
 * block, so later tests in the same run start from the defaults.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyLog;
import com.kf.framework.exception.SdkRuntimeException;
import com.kf.stubs.GameActivity;
import com.kf.utils.KFLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostSupportTest {

    @Test
    public void lifecycleIsForwardedToTheRegisteredCallback() {
        final List<String> calls = new ArrayList<>();
        // The proxy records only method names, so the test checks which callbacks arrive and in
        // what order, not their arguments.
        SDKPluginWrapper.setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IActivityCallback.class},
                (proxy, method, args) -> calls.add(method.getName())));
        ChannelSdkAgent.getInstance().setmInited(true); // no init request left unanswered
        try {
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
            // The expected list has no onCreate or onStart, so forwarding is expected to begin
            // with resume even though the callback was registered before create.
            game.start().resume().pause().stop().restart().configurationChange(
                    new android.content.res.Configuration()).newIntent(new android.content.Intent()).destroy();
            SDKPluginWrapper.onBackPressed();
            SDKPluginWrapper.onActivityResult(1, 2, null);
            assertEquals(List.of("onResume", "onPause", "onStop", "onRestart", "onConfigurationChanged",
                    "onNewIntent", "onDestroy", "onBackPressed", "onActivityResult"), calls);
        } finally {
            // Both values are static; leaving them set would route later tests' lifecycles into
            // this list.
            ChannelSdkAgent.getInstance().setmInited(false);
            SDKPluginWrapper.setActivityCallback(null);
        }
    }

    @Test
    public void pluginsAreMadeFromTheirNamesWithTheContext() {
        // get() without setup only builds the activity, which is enough to serve as the wrapper's
        // context.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        SDKPluginWrapper.changeContext(game);
        assertEquals(game, SDKPluginWrapper.getContext());
        // Plugin names use slashes, and a known class comes back as an instance of that class.
        assertTrue(SDKPluginWrapper.initPlugin("com/kf/framework/StatisticKF") instanceof StatisticKF);
        // An unknown class and a class that is no plugin both give null instead of throwing.
        assertNull(SDKPluginWrapper.initPlugin("com/kf/framework/NoSuchPlugin"));
        assertNull(SDKPluginWrapper.initPlugin("java.lang.Object"));
        assertEquals(-1, SDKPluginWrapper.getPluginType(new Object()));
        // After init(null) there is no context, so even a known plugin name gives null.
        SDKPluginWrapper.init(null);
        assertNull(SDKPluginWrapper.initPlugin("com/kf/framework/StatisticKF"));
    }

    @Test
    public void configureKeepsPluginsAndAppliesTheChannelRules() {
        Hashtable info = SDKPluginWrapper.getDeveloperInfo();
        assertEquals("kf-demo-game", info.get("HJR_GAMEKEY"));
        Object channel = info.get("channel");
        try {
            // A plugin key set through addDeveloperInfo shows up in getPluginConfigure.
            SDKPluginWrapper.addDeveloperInfo("PluginUser", "OtherUser");
            // Removing a key from the info table does not drop that plugin from the configuration,
            // as the expected string still lists PluginStatistic.
            info.remove("PluginStatistic");
            Hashtable plugins = SDKPluginWrapper.getPluginConfigure();
            // TreeMap sorts the keys, so the comparison does not depend on Hashtable order.
            assertEquals("{PluginIAP=PayKF, PluginStatistic=StatisticKF, PluginUser=OtherUser}",
                    new java.util.TreeMap(plugins).toString());

            // The kf_reverse channel overrides the earlier PluginUser setting and brings back
            // UserKF.
            SDKPluginWrapper.addDeveloperInfo("channel", "kf_reverse");
            assertEquals("UserKF", SDKPluginWrapper.getPluginConfigure().get("PluginUser"));
        } finally {
            // Restores the channel read at the start and the default plugin names, because
            // developer info is shared by every test.
            SDKPluginWrapper.addDeveloperInfo("channel", (String) channel);
            SDKPluginWrapper.addDeveloperInfo("PluginUser", "UserKF");
            SDKPluginWrapper.addDeveloperInfo("PluginStatistic", "StatisticKF");
        }
    }

    @Test
    public void runnablesGoToTheirThreadOrFallBack() {
        final List<String> ran = new ArrayList<>();
        // Kept so the main handler can be restored after being nulled below.
        Handler main = SDKPluginWrapper.sMainThreadHandler;
        try {
            // With no GL handler the runnable runs at once on the calling thread, which is why it
            // is first in the list before any idling.
            SDKPluginWrapper.runOnGLThread(() -> ran.add("gl fallback"));
            SDKPluginWrapper.sGLThreadHandler = new Handler(Looper.getMainLooper());
            // With a handler the runnable is posted and waits for the looper.
            SDKPluginWrapper.runOnGLThread(() -> ran.add("gl handler"));
            SDKPluginWrapper.sMainThreadHandler = null;
            SDKPluginWrapper.sContext = Robolectric.buildActivity(GameActivity.class).get();
            // With no main handler, the activity context runs the runnable right away; it appears
            // before idle.
            SDKPluginWrapper.runOnMainThread(() -> ran.add("activity"));
            SDKPluginWrapper.sContext = null;
            // With neither a handler nor a context the runnable is dropped and never appears.
            SDKPluginWrapper.runOnMainThread(() -> ran.add("dropped"));
            SDKPluginWrapper.sMainThreadHandler = main;
            SDKPluginWrapper.runOnMainThread(() -> ran.add("main handler"));
            // Only the two direct runs have happened so far.
            assertEquals(List.of("gl fallback", "activity"), ran);
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs the two posted runnables in the order they were posted.
            assertEquals(List.of("gl fallback", "activity", "gl handler", "main handler"), ran);
        } finally {
            // The GL handler was null at the start, as the first fallback run shows, so null is
            // what gets restored.
            SDKPluginWrapper.sGLThreadHandler = null;
            SDKPluginWrapper.sMainThreadHandler = main;
        }
    }

    @Test
    public void logsSwitchOffAndOn() {
        // While logs are off, KFLog writes nothing and VolleyLog.DEBUG is false. The single
        // "kf-test" entry therefore comes from the second call.
        FrameworkUtils.disableLogs();
        KFLog.d("kf-test", "hidden");
        assertFalse(VolleyLog.DEBUG);
        FrameworkUtils.enableLogs();
        KFLog.d("kf-test", "shown");
        assertTrue(VolleyLog.DEBUG);
        assertEquals(1, ShadowLog.getLogsForTag("kf-test").size());
        assertEquals("shown", ShadowLog.getLogsForTag("kf-test").get(0).msg);
        // VolleyLog.DEBUG is static, so it is turned back off for later tests.
        VolleyLog.DEBUG = false;
    }

    @Test
    @Config(application = Application.class)
    public void appContextNeedsKFApplication() {
        // A plain Application is set as the app here, so getAppContext has no KFApplication to
        // return and throws.
        assertThrows(SdkRuntimeException.class, FrameworkUtils::getAppContext);
    }
}
