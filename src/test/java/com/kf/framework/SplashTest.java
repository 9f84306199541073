/*
 * Runs SplashActivity through its three outcomes. A forced-update flag stored in KFApplication
 * preferences shows a dialog that cannot be closed. Otherwise the cache directory is emptied and
 * GameActivity starts. A crash caught by the default uncaught handler is shown once by the next
 * splash before the game starts. Each splash() call idles the main looper until the fade has run,
 * so the outcome can be checked at once.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.kf.stubs.GameActivity;
import com.kf.widget.dialog.KFAlertDialog;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The splash after its fade, which goes on only once 1.5 s have passed. */
    private static SplashActivity splash() {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling moves the clock forward to each delayed message it runs, so this difference
        // proves the outcome waited for the fade.
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
        return splash;
    }

    private static KFAlertDialog dialog() {
        return (KFAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String content() {
        return ((TextView) dialog().findViewById(R.id.kf_dialog_content)).getText().toString();
    }

    private static void assertGameStarted(SplashActivity splash) {
        // getNextStartedActivity takes the intent off the list, so each start is counted once.
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @After
    public void forgetCrashJob() {
        // The crash job is static; without clearing it, a later crash would be reported into this
        // test's array.
        FrameworkUtils.customCrashJob = null;
    }

    @Test
    public void forcedUpdateDialogCannotBeClosedAndOpensTheUrl() {
        // commit() writes at once, so the splash reads both keys when it starts.
        KFApplication.getInstance().getPreferences().edit()
                .putBoolean("KFApplication:key:app_forced_updating", true)
                .putString("KFApplication:key:app_forced_updating_url", "http://www.gamesdk.example/kf.apk").commit();
        SplashActivity splash = splash();
        assertEquals("当前版本已停用，请下载新版本后继续游戏。", content());
        // Back does not close the forced-update dialog.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        // Confirm opens the download address in a VIEW intent. The splash neither finishes nor
        // starts the game.
        dialog().findViewById(R.id.kf_dialog_confirm).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.gamesdk.example/kf.apk", browser.getDataString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void cacheIsEmptiedAndTheGameStarts() throws Exception {
        File cached = new File(KFApplication.sdCachePath, "old/cached.bin");
        // Both calls must succeed, so the nested file exists before the splash runs.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        SplashActivity splash = splash();
        assertGameStarted(splash);
        // The cache directory ends up empty, with the subdirectory gone too, not just the file.
        assertEquals(0, new File(KFApplication.sdCachePath).list().length);
    }

    @Test
    public void crashIsSavedAndShownOnceByTheNextSplash() {
        final Throwable[] job = new Throwable[1];
        FrameworkUtils.customCrashJob = throwable -> job[0] = throwable;
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the installed default handler directly, as a crash would. It passes the throwable
        // to customCrashJob and kills the process, which the shadow records.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, job[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        SplashActivity splash = splash();
        // The next splash shows the saved crash, starting with the exception's class and message,
        // and holds back the game.
        assertTrue(content().startsWith("java.lang.IllegalStateException: boom"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        dialog().onBackPressed();
        dialog().findViewById(R.id.kf_dialog_confirm).performClick();
        assertFalse(dialog().isShowing());
        // Only confirm lets the game start.
        assertGameStarted(splash);

        // A third splash starts the game at once. The latest dialog is still the closed crash
        // dialog, so the crash is shown only once.
        assertGameStarted(splash());
        assertFalse(dialog().isShowing());
    }
}
