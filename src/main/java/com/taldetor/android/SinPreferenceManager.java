/*
 * Keeps the sound setting in a private SharedPreferences file: loadPreferences fills soundOn and
 * sets isLoaded, and savePreferences writes soundOn back after the game changes it.
 */
package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings, read once into static fields. Sound is on until the player turns it off.
 */
public class SinPreferenceManager {

	private static final String PREFERENCES_NAME = "sin_preferences";
	private static final String KEY_SOUND_ON = "soundOn";

	public static boolean isLoaded = false;
	public static boolean soundOn = true;

	public static void loadPreferences(Context context) {
		// A key that was never saved reads as true.
		soundOn = getPreferences(context).getBoolean(KEY_SOUND_ON, true);
		isLoaded = true;
	}

	public static void savePreferences(Context context) {
		// commit writes before it returns, so a restart right after reads the new value.
		getPreferences(context).edit().putBoolean(KEY_SOUND_ON, soundOn).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

}
