/*
 * Splash screen that runs full screen and without a title, locked to the orientation it opened in.
 * It fades its layout in over 1.5 seconds and then decides where to go. If a forced update is
 * flagged in the preferences, it shows an update dialog that cannot be closed. Otherwise it clears
 * the sd cache and, after first showing any stored error log in a dialog, starts the activity
 * class named by "mainActivity" in the developer properties. The layout and view ids are looked up
 * by name at run time.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.kf.utils.JavaFileIO;
import com.kf.utils.LogText;
import com.kf.widget.dialog.KFAlertDialog;

public class SplashActivity extends Activity{

    private static final int AUTO_SKIP_TIME = 1500;

    private String errorLog;
    private KFAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before setContentView, which is called below, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Fixing the current orientation keeps a rotation during the splash from recreating the
        // activity and restarting the fade.
        lockOrientation();
        setContentView(getResources().getIdentifier("kf_splash", "layout", getPackageName()));

        initView();
        appendAnimation();
    }

    private void lockOrientation() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initView(){
        // checkBulletin compares this value with the empty string, so the result must not be null.
        errorLog = LogText.readLogClear(getApplicationContext());
        // Built here but shown only from checkBulletin. It cannot be closed without pressing
        // confirm, and confirm goes on to the game activity.
        dialog = new KFAlertDialog(this, 2)
                .setContentText(errorLog)
                .setCanCloseDialog(false)
                .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog dialog) {
                        //continue
                        dialog.dismiss();
                        startGameActivity();
                    }
                });
    }

    private void appendAnimation(){
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        // With a repeat count of 0 the animation plays once, so the reverse mode has no effect;
        // its end is what triggers navigation.
        aa.setRepeatMode(Animation.REVERSE);
        aa.setRepeatCount(0);
        aa.setDuration(AUTO_SKIP_TIME);
        ((RelativeLayout) findViewById(getResources().getIdentifier("rl_kf_splash", "id", getPackageName()))).setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                navigateNext();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            private void navigateNext() {

                // While the flag is set the game is never started from here: the update dialog
                // cannot be closed, and its button only opens the browser.
                boolean forceUpdating = KFApplication.getInstance()
                        .getPreferences().getBoolean("KFApplication:key:app_forced_updating", false);
                if (forceUpdating) {
                    final String url = KFApplication.getInstance().getPreferences()
                            .getString("KFApplication:key:app_forced_updating_url", "");
                    showUpdateDialog(url);
                } else {
                    //清除sdcard的缓存
                    JavaFileIO.deleteDirectoryInnerFiles(KFApplication.sdCachePath);
                    checkBulletin();
                }
            }
        });
    }

    private void checkBulletin(){
        if(errorLog.equals("")){
            startGameActivity();
        } else {
            dialog.show();
        }
    }

    private void startGameActivity(){
        try {
            // A missing "mainActivity" entry or unknown class is caught and only printed, which
            // leaves the user on the splash. finish runs only after startActivity succeeds.
            Class<?> activity = Class.forName(SDKPluginWrapper.getDeveloperInfo().get("mainActivity").toString());
            startActivity(new Intent(SplashActivity.this, activity));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(final String url) {
        new KFAlertDialog(SplashActivity.this, 1)
                .setTitleText(getString(R.string.dialog_force_update))
                .setContentText(getString(R.string.dialog_update))
                .setConfirmText(getString(R.string.dialog_update_button))
                .setCanCloseDialog(false)
                .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog dialog) {
                        browserDownload(url);
                    }
                })
                .show();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; the splash and its dialog stay open
     * behind it.
     */
    private void browserDownload(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
