package com.jallaren.exception;

import android.app.Application;
import android.content.Context;

/**
 * The application. Preferences and the database singletons take their context from it, some of
 * them while classes load, so the instance is kept before any other component starts.
 */
public class NqApplication extends Application {

	private static NqApplication instance;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}

	public static Context getApplication() {
		return instance;
	}
}
