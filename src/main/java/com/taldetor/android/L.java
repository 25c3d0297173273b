/*
 * Sends debug messages to the Android log under one app tag.
 */
package com.taldetor.android;

import android.util.Log;

/**
 * The app's log: every message goes out under LOGTAG, prefixed with the caller's tag.
 */
public class L {

	public static final String LOGTAG = "sin-dressup";

	public static void d(String tag, String msg) {
		// tag and msg are joined with nothing between them.
		Log.d(LOGTAG, tag + msg);
	}

}
