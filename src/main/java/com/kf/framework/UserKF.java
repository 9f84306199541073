/*
 * Gives the game its user operations: login, account switch, logout, exit, user center and getters
 * for the logged-in account. Construction starts channel initialisation. Each operation then runs
 * on the main thread, checks the shared agent's init or login flag, and hands the work to
 * ChannelSdkAgent. The callback it passes updates this object and reports back through
 * actionResult. userInfo holds the JSON from the last successful login or switch, and the getters
 * read its data object.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.kf.utils.ToastBuilder;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserKF implements IUser {
	private static final String TAG = "UserKF";
	Context mContext = null;
	private IUser mAdapter = null;
	/**
	 * Static, so shared by every instance; the callbacks set it, but the guards below read the
	 * agent's mLogined flag instead.
	 */
	public static boolean ifLogin = false;
	public static Activity mActivity;
	JSONObject userInfo = new JSONObject();
	public UserKF(Context context) {
		mContext = (Activity) context;
		mAdapter = this;
		mActivity = (Activity) context;
		initDeveloperInfo(SDKPluginWrapper.getDeveloperInfo());
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ToastBuilder.make(mContext, "失去连接", Toast.LENGTH_SHORT);
		}
	};

	@Override
	public boolean isSupportFunction(String name) {
		return false;
	}
    private void initDeveloperInfo(final Hashtable info) {

        // Initialisation is requested only while the agent is not inited; otherwise construction
        // starts nothing and no init result is reported.
        if (!ChannelSdkAgent.getInstance().isInited()) {
            SDKPluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ChannelSdkAgent.getInstance().initSDK(mContext, info, new UserInitCallback(UserKF.this));
                }
            });
        }
    }

	@Override
	public void login() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (!ChannelSdkAgent.getInstance().isInited()) {
					// Login is refused until UserInitCallback has marked the agent inited, and a
					// login failure is reported instead of showing the dialog.
					actionResult(UserWrapper.ACTION_RET_LOGIN_FAIL, "还未初始化");
					return;
				}
				if (ChannelSdkAgent.getInstance().ismLogined()) {
					// Already logged in: only a toast is shown and no result code is reported.
					ToastBuilder.make(mContext, "已登录!", Toast.LENGTH_SHORT);
					return;
				}
				ChannelSdkAgent.getInstance().userLogin((Activity) mContext,
						new UserLoginCallback(UserKF.this));
			}
		});
	}

	@Override
	public void changeAccount() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Account switch, logout, exit and user center all return silently when nobody is
				// logged in, with no result reported.
				if (!ChannelSdkAgent.getInstance().ismLogined()) {
					return;
				}

				ChannelSdkAgent.getInstance().changeAccount((Activity) mContext,
						new ChangeAccountCallback(UserKF.this));
			}
		});

	}

	@Override
	public void logout() {
        SDKPluginWrapper.runOnMainThread(new Runnable() {

        	@Override
        	public void run() {
				if (!ChannelSdkAgent.getInstance().ismLogined()) {
					return;
				}
        		ChannelSdkAgent.getInstance().logout((Activity) mContext,
        				new LogoutCallback(UserKF.this));
        	}
        });
	}

	@Override
	public void exit() {
        SDKPluginWrapper.runOnMainThread(new Runnable() {

        	@Override
        	public void run() {
				if (!ChannelSdkAgent.getInstance().ismLogined()) {
					return;
				}
        		ChannelSdkAgent.getInstance().exitDialog((Activity) mContext,
        				new ExitCallback(UserKF.this));
        	}
        });
	}

	@Override
	public void userCenter() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!ChannelSdkAgent.getInstance().ismLogined()) {
					return;
				}
				ChannelSdkAgent.getInstance().userCenter((Activity) mContext);
			}
		});
	}

	public void actionResult(int code, String msg) {
		// mAdapter is this object, so its class name with dots turned into slashes is what the
		// native side receives.
		UserWrapper.onActionResult(mAdapter, code, msg);
	}


	@Override
	public String getOpenId() {
		try {
			// userInfo starts as an empty object, so before any login this throws JSONException,
			// caught below, and the getter returns an empty string.
			return userInfo.getJSONObject("data").getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getToken() {
		try {
			return userInfo.getJSONObject("data").getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getChannel() {
		return (String) SDKPluginWrapper.getDeveloperInfo().get("channel");
	}

    @Override
    public String getUserId() {
        try {
            return userInfo.getJSONObject("data").getString("guid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getUserName() {
        try {
            return userInfo.getJSONObject("data").getString("guid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void changeContext(Activity activity) {
		ChannelSdkAgent.getInstance().changeContext(activity);
    }

}
