/*
 * Static hub shared by the SDK. It holds the current context, the GL view and the thread handlers.
 * It creates plugin objects by reflection, through a constructor that takes a Context. It loads
 * developer.properties once into a cached table and builds the plugin class map from it. It also
 * forwards activity lifecycle calls to one registered callback, and on pause and resume it hides
 * or shows the floating icon.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.kf.utils.KFLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SDKPluginWrapper {
	/**
	 * The Activity Context.
	 */
	protected static Context sContext = null;

	/**
	 * GLSurfaceView
	 */
	protected static GLSurfaceView sGLSurfaceView = null;

	/**
	 * Handler
	 */
	protected static Handler sMainThreadHandler = null;
	protected static Handler sGLThreadHandler = null;

	private static Hashtable developerInfo;
	private static IActivityCallback activityCallback;

	public static void init(Context context){
		sContext = context;
		// new Handler() binds to the calling thread's Looper, so init must first run on the main
		// thread for runOnMainThread to post there. Later calls only swap the context.
		if (null == sMainThreadHandler) {sMainThreadHandler = new Handler();}
	}

	public static void changeContext(Context context){
		sContext = context;
		if (null == sMainThreadHandler) {sMainThreadHandler = new Handler();}
	}

	public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
		sGLSurfaceView = glSurfaceView;
	}

	protected static void initFromNativeActivity(Activity activity) {sContext = activity;}

	private static String[] arrPlugins = {"PluginUser",// 会员
			"PluginStatistic",// 统计
			"PluginIAP",// 支付
	};

	/**
	 * Accepts slash or dot names. It returns null when the class is missing, when no context is
	 * set, or when the Context constructor is absent or throws; only the first two cases are
	 * logged by name.
	 */
	protected static Object initPlugin(String classFullName) {
		KFLog.i("class name : ----"+classFullName+"----");
		Class<?> pluginClass = null;

		try {
			pluginClass = Class.forName(classFullName.replace('/', '.'));

		} catch (ClassNotFoundException e) {
			KFLog.e("Class " + classFullName + " not found.");
			e.printStackTrace();
			return null;
		}

		Object ret = null;

		try {
			Context context = SDKPluginWrapper.getContext();

			if (context != null) {
				Constructor<?> pluginInstConstructor = pluginClass
						.getDeclaredConstructor(new Class[] { Context.class });
				ret = pluginInstConstructor.newInstance(new Object[] { context });
			}else {
				KFLog.e("Plugin " + classFullName + " wasn't initialized.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the public field PluginType from the plugin; any failure, including a missing field or
	 * a non-Integer value, leaves -1.
	 */
	protected static int getPluginType(Object plugin) {
		int ret = -1;

		try {
			Field pluginTypeField = plugin.getClass().getField("PluginType");
			ret = (Integer) pluginTypeField.get(plugin);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static Context getContext() {return sContext;}

	/**
	 * Prefers the GL view's queue, then the GL handler. With neither, the runnable runs at once on
	 * the caller's thread.
	 */
	public static void runOnGLThread(Runnable runnable) {
		if (null != sGLSurfaceView) {
			sGLSurfaceView.queueEvent(runnable);
		} else if (null != sGLThreadHandler) {
			sGLThreadHandler.post(runnable);
		} else {
			KFLog.i("call back invoked on main thread");
			runnable.run();
		}
	}

	/**
	 * With no handler and no Activity context, nothing happens and the runnable never runs.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (null != sMainThreadHandler)
			sMainThreadHandler.post(runnable);
		else if ((null != sContext) && (sContext instanceof Activity))
			((Activity) sContext).runOnUiThread(runnable);
	}

	/**
	 * Keeps only keys that start with "Plugin". Example: {PluginUser=X, PluginIAP=Y, channel=abc}
	 * gives {PluginUser=X, PluginIAP=Y, PluginStatistic=StatisticKF}.
	 */
	public static Hashtable getPluginConfigure(){
		Hashtable hashtable = new Hashtable();

		Hashtable developerHashtable = SDKPluginWrapper.getDeveloperInfo();
		Set<String> keySet = developerHashtable.keySet();
		for (String key : keySet) {
			if(key.startsWith("Plugin")){
				hashtable.put(key, developerHashtable.get(key));
			}
		}

		// A "channel" entry is required here, or this throws NullPointerException. A channel
		// containing "reverse" or "baidufromcp" replaces the whole map with the three KF plugins.
		if (SDKPluginWrapper.getDeveloperInfo().get("channel").toString().contains("reverse") || SDKPluginWrapper.getDeveloperInfo().get("channel").toString().contains("baidufromcp")) {
			hashtable.clear();
			hashtable.put("PluginUser", "UserKF");
			hashtable.put("PluginStatistic", "StatisticKF");
			hashtable.put("PluginIAP", "PayKF");
		}

		if (!hashtable.containsKey("PluginStatistic")){
			hashtable.put("PluginStatistic", "StatisticKF");
		}
		return hashtable;
	}

	/**
	 * Loaded only once. If the asset cannot be read, the empty table is cached and the file is
	 * never tried again.
	 */
	public static Hashtable getDeveloperInfo() {
		if (developerInfo == null) {
			developerInfo = new Hashtable();
			Properties prop = new Properties();
			try (InputStream in = KFApplication.getApplication().getAssets().open("developer.properties")) {
				prop.load(in);

			} catch (IOException e) {
				e.printStackTrace();
			}

			Iterator itKeys = prop.entrySet().iterator();
			while (itKeys.hasNext()) {
				Map.Entry entry = (Map.Entry)itKeys.next();
				developerInfo.put(entry.getKey().toString(), entry.getValue()
						.toString());
			}
		}
		return developerInfo;
	}
	
	/**
	 * Ignored until getDeveloperInfo has loaded the table; after that, a value put here replaces
	 * any value of the same key from the file.
	 */
	public static void addDeveloperInfo(String key,String value){
		if(developerInfo==null){
			return;
		}
		
		developerInfo.put(key, value);
	}
	
	public static void setActivityCallback(IActivityCallback callback) {
		activityCallback = callback;
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (activityCallback != null)
			activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public static void onBackPressed() {
		if (activityCallback != null)
			activityCallback.onBackPressed();
	}

	public static void onPause() {
		// setVisible itself does nothing while the user is not logged in, so pause and resume only
		// toggle the icon for a logged-in user.
		KFFloatViewService.setVisible(KFApplication.getInstance(),false);

		if (activityCallback != null)
			activityCallback.onPause();

	}

	public static void onResume() {
			KFFloatViewService.setVisible(KFApplication.getInstance(),true);

		if (activityCallback != null)
			activityCallback.onResume();
	}

	public static void onNewIntent(Intent intent) {
		if (activityCallback != null)
			activityCallback.onNewIntent(intent);
	}

	public static void onStop() {
		if (activityCallback != null)
			activityCallback.onStop();
	}

	public static void onDestroy() {
		if (activityCallback != null)
			activityCallback.onDestroy();
	}

	public static void onRestart(){
		if(activityCallback != null){
			activityCallback.onRestart();
		}
	}

	public static void onConfigurationChanged(Configuration newConfig){
		if(activityCallback!=null){
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

}
