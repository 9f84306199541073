/*
 * The start (README: mvn -q test -Dtest=HostRun), run under Robolectric as a stand-in for a
 * device: starts the server stand-in, launches the manifest's KFApplication and SplashActivity,
 * lets the splash finish, opens the game activity it starts and prints the SDK's init result.
 */
package com.kf.stubs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.kf.framework.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no activity", next);
        System.out.println("splash started " + next.getComponent().getClassName()
                + (splash.isFinishing() ? " and finished" : ""));
        Robolectric.buildActivity(GameActivity.class, next).setup();
        runUntil(() -> ShadowInvokeNative.userRet != null);
        System.out.println("SDK init result: " + ShadowInvokeNative.userRet + " " + ShadowInvokeNative.userMsg);
    }

    /** Runs the main looper until the condition holds, while the network answers (10 s at most). */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
