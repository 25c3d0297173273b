/*
 * Base for Robolectric tests of the game: before each test newProcess resets the game's static
 * state and installs the media fakes, and launchSplash or openDressup then start the screens.
 * idleFor and finishBuilds let a test wait on the main looper and on DressupView's threads, and
 * played and shows then check sounds and pixels.
 */
package com.taldetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.taldetor.android.dressup.fairyprincess.DressupActivity;
import com.taldetor.android.dressup.fairyprincess.DressupView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as a player does and gives the host sound: every raw sound opens, and each
 * player that the game makes is kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	/**
	 * Filled by the create listener set in newProcess; a test clears it to forget earlier sounds.
	 */
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void newProcess() throws Exception {
		// The sandbox keeps the game's static fields between tests, as one process would.
		SinPreferenceManager.isLoaded = false;
		SinPreferenceManager.soundOn = true;
		BitmapUtils.progressDialog = null;
		// Every public field of DressupView whose name ends in Index goes back to 0; setInt with
		// no instance works only on static int fields, so each such field must be one.
		for (Field field : DressupView.class.getFields()) {
			if (field.getName().endsWith("Index")) {
				field.setInt(null, 0);
			}
		}
		// Every source reports 100 ms of sound and no preparation delay, so any raw resource can
		// be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	protected Activity launchSplash() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	/** Launches the game and waits out the splash. */
	protected DressupActivity openDressup() {
		Activity splash = launchSplash();
		// The splash starts the dress-up screen after 4000 ms, as SplashActivityTest checks.
		idleFor(4000);
		// The dress-up screen is built from the intent that the splash started, as the system
		// would build it.
		return Robolectric.buildActivity(DressupActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for DressupView's build threads, then runs what they posted. */
	protected static void finishBuilds() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class name begins with DressupView's, such as its nested or
			// anonymous Thread subclasses, are joined.
			if (thread.getClass().getName().startsWith(DressupView.class.getName())) {
				thread.join();
			}
		}
		// Idling afterwards runs the work those threads posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected boolean played(int rawId) {
		for (ShadowMediaPlayer player : players) {
			// Only a player still in the STARTED state counts, so a sound that was made but never
			// started is not seen.
			if (player.getSourceResId() == rawId && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** Whether the picture shows the drawable's own pixel at (x, y). */
	protected static boolean shows(Bitmap picture, int drawableId, int x, int y) {
		Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId);
		// Both bitmaps are read at the same (x, y), so the art must be at least x + 1 by y + 1
		// pixels; a matching pixel means this drawable is what shows there, unless another layer
		// has the same colour at that spot.
		return picture.getPixel(x, y) == art.getPixel(x, y);
	}

}
