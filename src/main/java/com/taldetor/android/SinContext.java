/*
 * Holds one lazily made instance that keeps an application context and answers the screen width
 * from it.
 */
package com.taldetor.android;

import android.content.Context;

/**
 * The one app-wide context. The app hands it a context before anything calls getContext(null).
 */
public class SinContext {

	private static SinContext instance;

	private Context context;

	/**
	 * Keeps one instance; a non-null context replaces the application context that it holds.
	 */
	public static SinContext getContext(Context context) {
		if (instance == null) {
			instance = new SinContext();
		}
		if (context != null) {
			// The application context outlives any activity passed in, so the instance never holds
			// on to an activity.
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * The display's width in pixels.
	 */
	public int getScreenWidth() {
		// Until a non-null context has been given, context is null and this throws
		// NullPointerException.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}
