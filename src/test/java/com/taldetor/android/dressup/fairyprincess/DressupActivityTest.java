/*
 * Tests the dress-up screen as a player uses it: each test opens it through the splash, clicks
 * category icons, item icons or buttons, waits for DressupView's build threads with finishBuilds,
 * then checks drawables and pixels. The base class resets DressupView's static indexes before each
 * test, so every test starts from the first items. NATIVE graphics mode gives bitmaps real pixels,
 * which the pixel checks need.
 */
package com.taldetor.android.dressup.fairyprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taldetor.android.BitmapUtils;
import com.taldetor.android.GameTestBase;
import com.taldetor.android.ui.TaldetorInstallAlert;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The dress-up screen, opened from the splash. Pictures are read off getDressupViewAsBitmap at
 * spots of the figure's canvas where the placeholder art of each kind of item lies.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DressupActivityTest extends GameTestBase {

	/**
	 * Each pair is an (x, y) on the figure's canvas; DRESS_ONLY lies where a dress draws but no
	 * body, top or bottom does, so it shows the background unless a dress is worn.
	 */
	private static final int[] BACKGROUND = {2, 2}, BODY = {40, 130}, HAIR = {40, 15}, TOP = {45, 60},
			DRESS_ONLY = {21, 100}, BOTTOM = {40, 100}, SHOES = {40, 140}, WINGS = {10, 60}, EARRINGS = {40, 24};

	private DressupActivity screen;
	private DressupView view;

	@Before
	public void open() {
		screen = openDressup();
		view = screen.findViewById(R.id.dressupView);
	}

	private ViewGroup strip(int id) {
		return screen.findViewById(id);
	}

	/**
	 * Clicks the category icon, which refills the item strip, then the item icon at index, and
	 * waits for the redraw.
	 */
	private void choose(int category, int index) throws InterruptedException {
		strip(R.id.categoriesLayout).getChildAt(category).performClick();
		strip(R.id.itemsLayout).getChildAt(index).performClick();
		finishBuilds();
	}

	private void click(int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		finishBuilds();
	}

	/**
	 * A new snapshot is taken for every check, so each one sees the latest redraw.
	 */
	private boolean shows(int drawableId, int[] spot) {
		return shows(view.getDressupViewAsBitmap(), drawableId, spot[0], spot[1]);
	}

	/**
	 * The resource id a Robolectric drawable was made from, used to tell which icon or background
	 * is set.
	 */
	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void opensFullScreenWithBackgroundBodyAndHair() {
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(DressupView.backs[0], resId(view.getBackground()));
		assertTrue(shows(DressupView.backs[0], BACKGROUND));
		assertTrue(shows(DressupView.bodies[0], BODY));
		assertTrue(shows(DressupView.hairs[0], HAIR));
	}

	@Test
	public void figureSizeFollowsScreenWidth() {
		// imageWidth and imageHeight are static, so reopening after a change of width qualifier
		// leaves them at the new screen's values.
		assertEquals(220, DressupView.imageWidth);
		assertEquals(430, DressupView.imageHeight);
		RuntimeEnvironment.setQualifiers("w480dp");
		openDressup();
		assertEquals(400, DressupView.imageWidth);
		assertEquals(750, DressupView.imageHeight);
		RuntimeEnvironment.setQualifiers("w240dp");
		openDressup();
		assertEquals(150, DressupView.imageWidth);
		assertEquals(290, DressupView.imageHeight);
	}

	@Test
	public void chosenItemIsWornWhileWaitingShowsThenTheSoundPlays() throws Exception {
		// The item is clicked without finishBuilds, so the waiting dialog can be seen while the
		// build is still pending.
		strip(R.id.categoriesLayout).getChildAt(DressupView.ITEM_TOP).performClick();
		strip(R.id.itemsLayout).getChildAt(2).performClick();
		ProgressDialog waiting = BitmapUtils.progressDialog;
		assertTrue(waiting.isShowing());
		assertEquals("Waiting...", shadowOf(waiting).getMessage().toString());

		finishBuilds();
		// Once the build's posted work has run, the dialog is closed and the top is drawn; the
		// item sound comes only after the clock moves on, within 500 ms.
		assertFalse(waiting.isShowing());
		assertTrue(shows(DressupView.tops[2], TOP));
		assertFalse(played(R.raw.sound_setitem));
		idleFor(500);
		assertTrue(played(R.raw.sound_setitem));
	}

	@Test
	public void eachCategoryListsItsIconsAndDressesItsType() throws Exception {
		int[][] icons = { DressupView.tatooIcons, DressupView.bodyIcons, DressupView.hairIcons, DressupView.topIcons,
				DressupView.bottomIcons, DressupView.shoesIcons, DressupView.earringsIcons, DressupView.necklacesIcons,
				DressupView.staffIcons, DressupView.glovesIcons, DressupView.wingsIcons, DressupView.headItemsIcons,
				DressupView.dressIcons };
		String[] indexes = { "tatooIndex", "bodyIndex", "hairIndex", "topIndex", "bottomIndex", "shoesIndex",
				"earringsIndex", "necklaceIndex", "staffIndex", "glovesIndex", "wingsIndex", "headItemIndex", "dressIndex" };
		ViewGroup categories = strip(R.id.categoriesLayout);
		// There is one category icon for each itemResources entry.
		assertEquals(DressupView.itemResources.length, categories.getChildCount());
		for (int category = 0; category < icons.length; category++) {
			assertEquals(DressupView.itemResources[category], resId(((ImageView) categories.getChildAt(category)).getDrawable()));
			choose(category, 1);
			ViewGroup items = strip(R.id.itemsLayout);
			assertEquals(icons[category].length, items.getChildCount());
			for (int i = 0; i < icons[category].length; i++) {
				assertEquals(icons[category][i], resId(((ImageView) items.getChildAt(i)).getDrawable()));
			}
			// Reflection reads the index field named for the category; choosing item 1 must set
			// that field to 1, and the field name serves as the failure message.
			assertEquals(indexes[category], 1, DressupView.class.getField(indexes[category]).getInt(null));
		}
	}

	@Test
	public void topOrBottomTakesTheDressOffAndTheDressTakesThemOff() throws Exception {
		// A dress and a top or bottom are never worn together: choosing one side takes the other
		// off, which the DRESS_ONLY, TOP and BOTTOM spots show.
		choose(DressupView.ITEM_DRESS, 3);
		assertTrue(shows(DressupView.dresses[3], DRESS_ONLY));
		choose(DressupView.ITEM_TOP, 2);
		assertTrue(shows(DressupView.backs[0], DRESS_ONLY));
		assertTrue(shows(DressupView.tops[2], TOP));

		choose(DressupView.ITEM_BOTTOM, 4);
		choose(DressupView.ITEM_DRESS, 1);
		assertTrue(shows(DressupView.dresses[1], TOP));
		assertTrue(shows(DressupView.dresses[1], BOTTOM));

		// Choosing a bottom again over the dress leaves DRESS_ONLY showing the first background
		// once more.
		choose(DressupView.ITEM_BOTTOM, 4);
		assertTrue(shows(DressupView.backs[0], DRESS_ONLY));
		assertTrue(shows(DressupView.bottoms[4], BOTTOM));
	}

	@Test
	public void firstIconTakesTheItemOff() throws Exception {
		choose(DressupView.ITEM_SHOES, 3);
		assertTrue(shows(DressupView.shoes[3], SHOES));
		// Item 0 of a category's strip takes that item off, leaving the body showing at the shoe
		// spot.
		strip(R.id.itemsLayout).getChildAt(0).performClick();
		finishBuilds();
		assertTrue(shows(DressupView.bodies[0], SHOES));
	}

	@Test
	public void layersStackInOrderWhicheverTypeIsActive() throws Exception {
		choose(DressupView.ITEM_WINGS, 2);
		choose(DressupView.ITEM_EARRING, 1);
		choose(DressupView.ITEM_TOP, 1);
		// Each round makes a different type the last one chosen, with the same items as before, so
		// every spot must show the same layer whichever type is active; only the hair round
		// changes the outfit.
		for (int category : new int[] { DressupView.ITEM_TOP, DressupView.ITEM_WINGS, DressupView.ITEM_HAIR }) {
			choose(category, category == DressupView.ITEM_WINGS ? 2 : 1);
			assertTrue(shows(DressupView.wings[2], WINGS));
			assertTrue(shows(DressupView.bodies[0], BODY));
			assertTrue(shows(DressupView.tops[1], TOP));
			assertTrue(shows(DressupView.earrings[1], EARRINGS));
		}
		assertTrue(shows(DressupView.hairs[1], HAIR));
	}

	@Test
	public void backgroundButtonShowsTheNextBackgroundAndWrapsRound() throws Exception {
		// Clicking backs.length times walks every background once, and the last click wraps to
		// backs[0], which is checked both as the view's background drawable and in the snapshot.
		for (int i = 1; i <= DressupView.backs.length; i++) {
			click(R.id.btnBackground);
			int shown = DressupView.backs[i % DressupView.backs.length];
			assertEquals(shown, resId(view.getBackground()));
			assertTrue(shows(shown, BACKGROUND));
		}
	}

	@Test
	public void randomOutfitIsWhatTheIndexesSay() throws Exception {
		// Each round repeats the previous round's active type with a chance of one in twelve.
		for (int round = 0; round < 60; round++) {
			click(R.id.btnExamples);
			// Exactly one of two holds: a dress is worn and top and bottom are both off, or no
			// dress is worn and at least a top or a bottom is.
			assertTrue(DressupView.dressIndex == 0 ^ (DressupView.topIndex == 0 && DressupView.bottomIndex == 0));
			assertTrue(shows(DressupView.wings[DressupView.wingsIndex], WINGS));
			assertTrue(shows(DressupView.hairs[DressupView.hairIndex], HAIR));
			assertTrue(shows(DressupView.shoes[DressupView.shoesIndex], SHOES));
			// At the TOP spot a worn dress covers the top, so the expected art depends on
			// dressIndex.
			assertTrue(shows(DressupView.dressIndex > 0 ? DressupView.dresses[DressupView.dressIndex]
					: DressupView.tops[DressupView.topIndex], TOP));
		}
	}

	@Test
	public void resetTakesEverythingOffButKeepsTheBackground() throws Exception {
		// One background click sets backs[1], which the reset must keep.
		click(R.id.btnBackground);
		choose(DressupView.ITEM_HAIR, 4);
		choose(DressupView.ITEM_TOP, 2);
		choose(DressupView.ITEM_SHOES, 3);
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		MenuItem reset = menu.getItem(0);
		assertEquals(screen.getString(R.string.menu_reset), reset.getTitle().toString());
		// The reset runs through the menu item the activity itself added, as a tap on it would.
		screen.onOptionsItemSelected(reset);
		finishBuilds();
		assertTrue(shows(DressupView.backs[1], BACKGROUND));
		assertTrue(shows(DressupView.bodies[0], TOP));
		assertTrue(shows(DressupView.bodies[0], SHOES));
		assertTrue(shows(DressupView.hairs[0], HAIR));

		// The type that was active before the reset
		choose(DressupView.ITEM_SHOES, 1);
		// After the reset, choosing shoes changes only the shoes, and the body and hair stay at
		// their first art.
		assertTrue(shows(DressupView.shoes[1], SHOES));
		assertTrue(shows(DressupView.bodies[0], BODY));
		assertTrue(shows(DressupView.hairs[0], HAIR));
	}

	@Test
	public void soundButtonTurnsSoundOffAndTheSettingOutlivesARestart() throws Exception {
		View sound = screen.findViewById(R.id.btnSound);
		assertEquals(R.drawable.sound_on, resId(sound.getBackground()));
		// Turning sound off switches the icon and keeps the item sound silent even after 500 ms.
		click(R.id.btnSound);
		assertEquals(R.drawable.sound_off, resId(sound.getBackground()));
		choose(DressupView.ITEM_SHOES, 1);
		idleFor(500);
		assertFalse(played(R.raw.sound_setitem));

		// newProcess sets the static soundOn back to true and isLoaded to false, as a restart
		// would, so the off setting seen after reopening must come from the saved preferences;
		// players is cleared to forget the first run's sounds.
		newProcess();
		players.clear();
		screen = openDressup();
		// With sound off, the splash plays no appear sound either.
		assertFalse(played(R.raw.appear));
		assertEquals(R.drawable.sound_off, resId(screen.findViewById(R.id.btnSound).getBackground()));
		click(R.id.btnSound);
		choose(DressupView.ITEM_SHOES, 1);
		idleFor(500);
		assertTrue(played(R.raw.sound_setitem));
	}

	@Test
	public void sendStartsThePluginWithTheSavedOutfit() throws Exception {
		// Registering the plugin's package makes it count as installed, so send goes to the plugin
		// and not to the install offer.
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.taldetor.android.ui";
		shadowOf(screen.getPackageManager()).installPackage(plugin);
		choose(DressupView.ITEM_DRESS, 2);
		// The snapshot is taken before sending so it can be compared with the saved file.
		Bitmap onScreen = view.getDressupViewAsBitmap();

		screen.findViewById(R.id.btn_send_mail).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.taldetor.android.ui.SEND_BY_CONTACTS_ACTION", sent.getAction());
		assertEquals("com.taldetor.android.ui.SendByContactsActivity", sent.getComponent().getClassName());
		assertEquals(screen.getString(R.string.app_name), sent.getStringExtra("subject"));
		assertEquals(screen.getString(R.string.msg_email_text), sent.getStringExtra("body"));
		// The test screen is in portrait, so the orientation extra taken from the configuration is
		// portrait.
		assertEquals(Configuration.ORIENTATION_PORTRAIT, sent.getIntExtra("orientation", -1));
		assertEquals(sent.getData().getPath(), DressupContext.getContext().getRecentImagePath());
		// The file at the intent's data path must decode to the same pixels that the screen
		// showed.
		assertTrue(BitmapFactory.decodeStream(new FileInputStream(sent.getData().getPath())).sameAs(onScreen));
	}

	@Test
	public void sendWithoutThePluginOffersToInstallIt() throws Exception {
		// No plugin is installed in this test, so send shows TaldetorInstallAlert.
		screen.findViewById(R.id.btn_send_mail).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert instanceof TaldetorInstallAlert);
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("This feature requires Social Plugin."));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idleFor(0) runs whatever the click posted to the main looper before the started activity
		// is read.
		idleFor(0);
		Uri market = shadowOf(screen).getNextStartedActivity().getData();
		assertEquals("market", market.getScheme());
		assertEquals("com.taldetor.android.ui", market.getQueryParameter("id"));
		// The referrer names this game's package and arrives as one decoded query value.
		assertEquals("from=game_" + screen.getPackageName() + "&to=sinlib&campaign=crossapp&action=1",
				market.getQueryParameter("referrer"));

		screen.findViewById(R.id.btn_send_mail).performClick();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		// The later button closes the dialog and starts nothing.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(alert.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

}
