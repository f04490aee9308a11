/*
 * Logging helpers that emit only in debug mode. debug logs under a fixed tag. The trace variants
 * use the method name of the exception's top stack frame as the tag and prefix the message with
 * that frame's file and line.
 */
package com.jallaren;

import android.util.Log;

public class LogUtil {

	/**
	 * log message with stackTrace
	 * 
	 * @param e
	 *            Exception
	 * @param Mylog
	 *            original log message
	 */
	public static int debugWithTrace(Exception e, String Mylog) {
		StackTraceElement[] traceElements = e.getStackTrace();

		// Returns -1 without logging when the exception has no stack frames or debug mode is off.
		// Otherwise it returns the top frame's line number, the line where the exception was
		// created; warnWithTrace and errorWithTrace follow the same rule.
		if (traceElements == null || traceElements.length == 0 || !AppConfig.isDebugMode) {
			return -1;
		}
		Log.d(traceElements[0].getMethodName(), "[ " + traceElements[0].getFileName() + " ],[ line "
				+ traceElements[0].getLineNumber() + " ],[ " + Mylog + " ]");
		return traceElements[0].getLineNumber();
	}

	public static void debug(String msg) {
		if (AppConfig.isDebugMode) {
			Log.d("CallFilter", msg);
		}
	}

	public static int warnWithTrace(Exception e, String msg) {
		StackTraceElement[] traceElements = e.getStackTrace();

		if (traceElements == null || traceElements.length == 0 || !AppConfig.isDebugMode) {
			return -1;
		}
		Log.w(traceElements[0].getMethodName(), "[ " + traceElements[0].getFileName() + " ],[ line "
				+ traceElements[0].getLineNumber() + " ],[ " + msg + " ]");
		return traceElements[0].getLineNumber();
	}

	public static int errorWithTrace(Exception e, String msg) {
		StackTraceElement[] traceElements = e.getStackTrace();

		if (traceElements == null || traceElements.length == 0 || !AppConfig.isDebugMode) {
			return -1;
		}
		Log.e(traceElements[0].getMethodName(), "[ " + traceElements[0].getFileName() + " ],[ line "
				+ traceElements[0].getLineNumber() + " ],[ " + msg + " ]");
		return traceElements[0].getLineNumber();
	}


}
