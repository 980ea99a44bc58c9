/*
 * Stores the application context in a static field for getContext and calls
 * ActivityLifeManager.init with this application when the app starts.
 */
package com.rennetec.mjsj.base;

import android.app.Application;
import android.content.Context;

import com.rennetec.mjsj.manager.ActivityLifeManager;

public class MJSJApp extends Application {
	private static Context context;
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		//注册管理回调类
		ActivityLifeManager.init(this);
	}
	public static Context getContext() {
		return context;
	}
}
