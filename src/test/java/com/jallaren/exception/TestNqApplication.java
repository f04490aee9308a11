package com.jallaren.exception;

/**
 * The host's part: Robolectric creates this in place of NqApplication for each test (a Test-named
 * application in the same package). A phone's process starts with the system's default
 * uncaught-exception handler, which logs the exception; Robolectric has none, and each test's
 * application would chain to the last test's. This gives each test a fresh one that prints the
 * exception, before the app chains to it.
 */
public class TestNqApplication extends NqApplication {
	@Override
	public void onCreate() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.print("FATAL EXCEPTION: " + thread.getName() + " ");
			e.printStackTrace();
		});
		super.onCreate();
	}
}
