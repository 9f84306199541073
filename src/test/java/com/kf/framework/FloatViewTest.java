/*
 * Robolectric tests of the floating icon service on a 360 by 640 dp portrait screen at mdpi, so
 * one dp is one pixel. Each test creates the service, takes the first view it added to the window
 * manager and the application's shared layout params, then drives the service's onTouch with
 * synthetic events. The tests check where the icon ends up, that pause and resume hide and show it
 * only after login, and that a tap opens the account detail screen.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kf.stubs.GameActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class FloatViewTest {
    private ServiceController<KFFloatViewService> controller;
    private View icon;
    private WindowManager.LayoutParams params;

    @Before
    public void addIcon() {
        controller = Robolectric.buildService(KFFloatViewService.class).create();
        WindowManager windowManager = (WindowManager) KFApplication.getInstance().getSystemService(WindowManager.class);
        // Assumes the icon is the first view the service added while being created.
        icon = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().get(0);
        params = KFApplication.getInstance().getWindowManagerLayoutParams();
    }

    /** A touch at raw (x, y) on the icon's centre (12, 12). */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // getRawX of an obtained event equals x; offsetLocation shifts only the local coordinates,
        // by (12 - x, 12 - y).
        event.offsetLocation(12 - x, 12 - y);
        controller.get().onTouch(icon, event);
    }

    @Test
    public void iconStartsTopRightAndSnapsToTheNearerEdge() {
        assertEquals(24, params.width);
        // x and y are offsets from the screen centre: 180 is half of 360 and -320 is minus half of
        // 640, which puts the icon at the top right.
        assertEquals(180, params.x);
        assertEquals(-320, params.y);
        touch(MotionEvent.ACTION_DOWN, 350, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        // Dragging to raw x 100 sets x to 100 - 180 = -80, the raw position measured from the
        // centre.
        assertEquals(-80, params.x);
        // The vertical offset also subtracts half the status bar height: params.y = 300 - 320 -
        // statusBar / 2.
        assertEquals(300 - 320, params.y + com.kf.framework.util.DeviceInfo.getStatusBarHeight(KFApplication.getInstance()) / 2);
        touch(MotionEvent.ACTION_UP, 100, 300);
        // Released left of the centre, x snaps to -175, the left edge value.
        assertEquals(-175, params.x);

        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_UP, 200, 300);
        // Raw x 200 lies right of the centre at 180, so the release snaps x to 175.
        assertEquals(175, params.x);
    }

    @Test
    public void rotationSwapsTheScreenSizes() {
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.get().onConfigurationChanged(landscape);
        touch(MotionEvent.ACTION_DOWN, 400, 100);
        touch(MotionEvent.ACTION_UP, 400, 100);
        // With width and height swapped the screen is 640 wide, so the centre is at 320; raw x 400
        // lies right of it, and x snaps to 315.
        assertEquals(315, params.x);
    }

    @Test
    public void pauseAndResumeHideAndShowTheIconOnceLoggedIn() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        SDKPluginWrapper.onPause();
        // Before login, onPause starts no service, so there is no started service intent.
        assertNull(shadowOf(game.getApplication()).getNextStartedService());
        UserKF.ifLogin = true;
        try {
            SDKPluginWrapper.onPause();
            // The intent onPause sent is delivered to the service that was already created, as the
            // system would deliver it.
            controller.withIntent(shadowOf(game.getApplication()).getNextStartedService()).startCommand(0, 1);
            assertEquals(View.INVISIBLE, icon.getVisibility());
            SDKPluginWrapper.onResume();
            controller.withIntent(shadowOf(game.getApplication()).getNextStartedService()).startCommand(0, 2);
            assertEquals(View.VISIBLE, icon.getVisibility());
        } finally {
            // Reset in finally because ifLogin is static and would otherwise carry over into other
            // tests.
            UserKF.ifLogin = false;
        }
    }

    @Test
    public void tapOpensTheAccountDetail() {
        // Down and up at the same point count as a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 350, 10);
        touch(MotionEvent.ACTION_UP, 350, 10);
        // Runs main-looper work posted within 500 ms of the tap before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(KFApplication.getInstance()).getNextStartedActivity();
        assertEquals(KFFloatViewDetailActivity.class.getName(), intent.getComponent().getClassName());
    }
}
