/*
 * Loads drawables and bitmaps from resources, paints one bitmap over another, and closes the
 * shared loading dialog held in progressDialog on the main thread once a delay has passed.
 */
package com.taldetor.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class BitmapUtils {

	/**
	 * The loading dialog that is showing, if any; closeLoadingAfterDelay closes it.
	 */
	public static ProgressDialog progressDialog = null;

	public static Drawable getDrawable(Context context, int resId) {
		return context.getDrawable(resId);
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Draws top over bottom from their top left corners and returns bottom, which must be mutable.
	 */
	public static Bitmap mergeBitmaps(Bitmap bottom, Bitmap top) {
		// A Canvas over an immutable bitmap throws IllegalStateException; a null paint draws top
		// as it is, with no filtering or alpha change.
		new Canvas(bottom).drawBitmap(top, 0, 0, null);
		return bottom;
	}

	/**
	 * Closes the loading dialog on the main thread after delayMillis.
	 */
	public static void closeLoadingAfterDelay(int delayMillis) {
		// Posting to the main looper lets a caller on any thread schedule the close, and the field
		// is read only when the task runs, so it closes whichever dialog is set at that moment.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Clearing the field makes a second pending close do nothing.
					progressDialog = null;
				}
			}
		}, delayMillis);
	}

}
