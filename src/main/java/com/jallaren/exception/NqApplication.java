package com.jallaren.exception;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.jallaren.callcontrol.ScProvider;

/**
 * The application. Preferences and the database singletons take their context from it, some of
 * them while classes load, so the instance is kept before any other component starts. An
 * exception that no thread of the app catches is logged in the provider's ExcInfo table before
 * the default handler runs.
 */
public class NqApplication extends Application implements Thread.UncaughtExceptionHandler {

	private static NqApplication instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable e) {
		ScProvider.saveExcInfo(e.getClass().getName(), Log.getStackTraceString(e));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}

	public static Context getApplication() {
		return instance;
	}
}
