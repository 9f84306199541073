/*
 * Keeps a small draggable image in a system overlay window (TYPE_PHONE), shown or hidden by the
 * boolean extra of each start intent, and opens the detail activity on a confirmed single tap.
 * createFloatView measures the screen once, sizes the icon, and places the icon using the layout
 * params held by KFApplication. Those params use centre gravity, so x and y are offsets from the
 * screen centre. Touch events move the window with the finger, and on release the icon slides
 * sideways to the nearer edge. Rotations swap the stored width and height so those centre offsets
 * stay right.
 */
package com.kf.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kf.framework.util.DeviceInfo;

public class KFFloatViewService extends Service implements
		View.OnTouchListener {

	private WindowManager windowManager;
	private ImageView floatView;

	private WindowManager.LayoutParams layoutParams;
	private GestureDetector gestureDetector;

	/**
	 * Holds 36 until createFloatView replaces it with the pixel size of 36 * 2 / 3 = 24 dp; from
	 * then on it is in pixels.
	 */
	private int floatWidth = 36;
	private int floatHeight = 36;

	/**
	 * Only screenHeight is given an explicit 0 here; both are filled from the display metrics in
	 * createFloatView and swapped in onConfigurationChanged.
	 */
	private int screenWidth, screenHeight = 0;
	private int statusBarHeight = 0;

	private float rawX;
	private float rawY;

	/**
	 * Where the finger landed inside the icon at ACTION_DOWN, so a drag keeps that same point
	 * under the finger instead of jumping the icon's corner to it.
	 */
	private float touchOffsetX;// 触摸点X偏移值
	private float touchOffsetY;// 触摸点Y偏移值

	private IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {

	}

	/**
	 * Does nothing until the user is logged in. Otherwise it starts the service, or delivers a new
	 * intent to the running one. The first start also creates the view through onCreate.
	 */
	public static void setVisible(Context context, boolean visible) {
		if (!UserKF.ifLogin){
			return;
		}
		Intent intent = new Intent(context, KFFloatViewService.class);
		intent.putExtra("float_view_visible", visible);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		createFloatView();
	}

	@Override
	public void onDestroy() {
		// Detaches the overlay window; the view must have been added by createFloatView first.
		windowManager.removeView(floatView);
		floatView = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent is what a START_STICKY service gets when the system restarts it, so the
		// current visibility is left as is.
		if (intent == null) {
			return START_STICKY;
		}
		// A start intent without the extra counts as a request to show.
		boolean ifVisible = intent.getBooleanExtra("float_view_visible", true);
		if (ifVisible) {
			if (floatView != null)
				floatView.setVisibility(View.VISIBLE);
		} else {
			if (floatView != null)
				floatView.setVisibility(View.INVISIBLE);
		}

		// When the view is missing, the visibility step above was skipped, and a freshly created
		// view stays visible by default; otherwise only the icon is applied again.
		if (floatView == null) {
			createFloatView();
		} else {
			setFloatIcon(floatView);
		}

		return START_STICKY;
	}

	private void createFloatView() {
		floatWidth=DeviceInfo.dpToPx(getApplicationContext(),floatWidth * 2 / 3);
		floatHeight=DeviceInfo.dpToPx(getApplicationContext(),floatHeight * 2 / 3);
        statusBarHeight = DeviceInfo.getStatusBarHeight(getApplicationContext());
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// This params object is the application's own instance, so every change below, and each
		// drag, writes into it.
		layoutParams = ((KFApplication) getApplication())
				.getWindowManagerLayoutParams();

		// TYPE_PHONE draws above other windows. NOT_FOCUSABLE keeps key input going to the app
		// underneath. NOT_TOUCH_MODAL lets touches outside the icon reach the windows behind it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = floatWidth;
		layoutParams.height = floatHeight;
		layoutParams.gravity = Gravity.CENTER;

		// With centre gravity, x = half the width and y = minus half the height place the icon at
		// the top-right corner.
		layoutParams.x = DeviceInfo.getScreenWidth() / 2;
		layoutParams.y = -DeviceInfo.getScreenHeight() / 2;

		gestureDetector = new GestureDetector(this, new GestureListener());

		floatView = new ImageView(getApplicationContext());
		setFloatIcon(floatView);

		floatView.setOnTouchListener(this);
		// Adds the window only if the view is not already attached somewhere.
		if (floatView.getParent() == null) {
			windowManager.addView(floatView, layoutParams);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				updatePosition();
				break;
			case MotionEvent.ACTION_UP:
				updatePosition();
				snapToEdge();
				break;
		}
		// Every event also goes to the gesture detector, so a tap is still recognised even though
		// the switch above moves the icon.
		return gestureDetector.onTouchEvent(event);
	}

	private void updatePosition() {
		// Turns the finger's raw position into the icon centre's offset from the screen centre.
		// For example, with a 1080 screen, a 48 px icon, rawX 700 and a grab offset of 10: 700 -
		// 540 - 10 + 24 = 174. The y offset also subtracts half the status bar height.
		layoutParams.x = (int) rawX - screenWidth / 2 - (int) touchOffsetX
				+ floatWidth / 2;
		layoutParams.y = (int) rawY - screenHeight / 2 - (int) touchOffsetY
				+ floatHeight / 2 - statusBarHeight / 2;
		windowManager.updateViewLayout(floatView, layoutParams);
	}

	/**
	 * Moves the icon 5 px at a time toward the side it is on, with x = 0 counting as the left
	 * side, and stops within 5 px of that edge. Example on a 1080 screen: x = -100 steps down to
	 * -535, since -535 > -535 is false.
	 */
	private void snapToEdge() {
		while (true) {
			if ((layoutParams.x <= 0)
					&& (layoutParams.x > -screenWidth / 2 + 5)) {
				layoutParams.x = layoutParams.x - 5;
				windowManager.updateViewLayout(floatView, layoutParams);
				continue;
			}
			if ((layoutParams.x > 0)
					&& (layoutParams.x < screenWidth / 2 - 5)) {
				layoutParams.x = layoutParams.x + 5;
				windowManager.updateViewLayout(floatView, layoutParams);
				continue;
			}
			break;
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Swaps width and height by addition and subtraction, with no temporary, whenever they
        // disagree with the new orientation. Example: 1080 x 1920 turning landscape gives w =
        // 3000, h = 1080, w = 1920.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            if (screenHeight > screenWidth) {
                screenWidth = screenHeight + screenWidth;
                screenHeight = screenWidth - screenHeight;
                screenWidth = screenWidth - screenHeight;
            }
        } else {
            if (screenWidth > screenHeight) {
                screenWidth = screenHeight + screenWidth;
                screenHeight = screenWidth - screenHeight;
                screenWidth = screenWidth - screenHeight;
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only the confirmed single tap adds behaviour; the other overrides just call the default
     * handlers.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Runs only after the detector has ruled out a double tap, so dragging or double
			// tapping does not open the detail screen.
			KFFloatViewDetailActivity.start(getApplicationContext());
			return super.onSingleTapConfirmed(e);
		}

	}

	/**
	 * Called on creation and again on every start command, so the icon is re-applied each time
	 * visibility changes.
	 */
	public void setFloatIcon(ImageView imageView){
			imageView.setImageResource(R.mipmap.sdk_channel_logo);
	}

}
