/*
 * Plays raw sounds through one shared, lazily made instance, with a new MediaPlayer for each call
 * and no player kept afterwards.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtils {

	private static SoundUtils instance;

	/**
	 * synchronized so two threads cannot both make an instance.
	 */
	public static synchronized SoundUtils getInstance() {
		if (instance == null) {
			instance = new SoundUtils();
		}
		return instance;
	}

	/**
	 * Plays a raw sound once and frees its player when it ends. A sound that cannot be opened is
	 * skipped.
	 */
	public void playFromResource(Context context, int resId) {
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Releasing on completion frees each player; the instance keeps no reference, so a
				// sound that has started cannot be stopped from here.
				mp.release();
			}
		});
		player.start();
	}

}
