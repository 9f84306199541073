/*
 * Exposes the statistic records to the game and forwards each one, on the main thread, to the
 * shared ChannelSdkAgent, which hands it to StatisticWrapper for posting. The map is captured by
 * the posted Runnable, so its contents are read when the Runnable runs, not when the record method
 * is called. isSupportFunction answers by reflection over this class's public methods.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatisticKF implements IStatistic {
	private static final String TAG = "StatisticKF";
	private Context mContext = null;
	private IStatistic mAdapter = null;
	public StatisticKF(Context context) {
		// The cast requires an Activity context and throws ClassCastException for any other
		// Context.
		mContext = (Activity) context;
		mAdapter = this;
	}

	@Override
	public boolean isSupportFunction(String name) {
		// getMethods also returns public inherited methods, so a name such as toString from Object
		// answers true, and matching is by name only, ignoring parameters.
		Method[] methods = StatisticKF.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if(methods[i].getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

    @Override
    public void recordLogin(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordLogin(hashMap);
            }
        });
    }

    @Override
    public void recordRoleUp(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordRoleUp(hashMap);
            }
        });
    }

    @Override
    public void recordRoleCreate(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordRoleCreate(hashMap);
            }
        });
    }

    @Override
    public void recordBtnClicked(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordBtnClicked(hashMap);
            }
        });
    }

    @Override
    public void recordPay(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordPay(hashMap);
            }
        });
    }

    @Override
    public void recordServerRoleInfo(final HashMap hashMap) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkAgent.getInstance().recordServerRoleInfo(hashMap);
            }
        });
    }
}
