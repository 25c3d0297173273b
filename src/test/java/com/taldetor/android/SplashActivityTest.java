/*
 * Checks the launch: SplashActivity is the launcher entry, shows its picture full screen, plays
 * the appear sound and opens the dress-up screen 4000 ms in, and once Back has closed it nothing
 * opens later.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taldetor.android.dressup.fairyprincess.DressupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends GameTestBase {

	@Test
	public void launcherShowsSplashFullScreenWithSoundThenOpensDressup() {
		long launched = SystemClock.uptimeMillis();
		Activity splash = launchSplash();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(splash.getPackageName());
		// The first activity in this package that answers the launcher intent must be
		// SplashActivity.
		assertEquals(SplashActivity.class.getName(),
				splash.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		// The first child of the content view holds the splash picture.
		ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.splashscreen, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(played(R.raw.appear));

		// Advances the clock to 3999 ms after launch, when nothing may have started yet.
		idleFor(launched + 3999 - SystemClock.uptimeMillis());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 100 ms more brings the clock to 4099 ms, past the 4000 ms mark, so the dress-up screen
		// has started and the splash is finishing.
		idleFor(100);
		assertEquals(DressupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// The splash goes all the way to destroy before the clock passes 4000 ms, and no start may
		// follow.
		splash.pause().stop().destroy();
		idleFor(4000);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

}
