/*
 * Stand-in for the game that hosts the SDK (developer.properties' mainActivity). It does the
 * host's part and no more: SDKPluginWrapper.init, each plugin of getPluginConfigure() made through
 * initPlugin (by reflection, as the native engine does through JNI), listeners that print, and its
 * lifecycle forwarded to SDKPluginWrapper.
 */
package com.kf.stubs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kf.framework.SDKPluginWrapper;
import com.kf.framework.java.KFSDKListener;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.java.KFSDKUser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class GameActivity extends Activity {
    /** The plugins made, by their configure key (PluginUser, PluginIAP, PluginStatistic). */
    public final Map<String, Object> plugins = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKPluginWrapper.init(this);
        KFSDKUser.getInstance().setListener(printer("user"));
        KFSDKPay.getInstance().setListener(printer("pay"));
        try {
            Method initPlugin = SDKPluginWrapper.class.getDeclaredMethod("initPlugin", String.class);
            initPlugin.setAccessible(true);
            for (Object entry : SDKPluginWrapper.getPluginConfigure().entrySet()) {
                Map.Entry plugin = (Map.Entry) entry;
                plugins.put((String) plugin.getKey(), initPlugin.invoke(null, "com/kf/framework/" + plugin.getValue()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KFSDKListener printer(final String side) {
        return new KFSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                System.out.println("game: " + side + " result " + code + " " + msg);
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKPluginWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKPluginWrapper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKPluginWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKPluginWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKPluginWrapper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKPluginWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKPluginWrapper.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKPluginWrapper.onConfigurationChanged(newConfig);
    }
}
