/*
 * Hooks for the game activity's lifecycle, one method per Android callback, each given the same
 * arguments the activity received.
 */
package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's activity lifecycle, forwarded by SDKPluginWrapper to the registered callback.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);
}
