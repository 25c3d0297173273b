/*
 * Builds the dress-up screen: a category strip with one icon per DressupView.itemResources entry,
 * an item strip that each category click refills from categoryIcons, and buttons that act on the
 * DressupView. An item click passes the category's type from categoryTypes and the icon's position
 * to setDressupItem, so both arrays must keep the order of the ITEM_ constants. The background
 * button reads DressupView's static backIndex, and the sound button flips and saves
 * SinPreferenceManager.soundOn. Send turns the view into a PNG, records its path in DressupContext
 * and shares it.
 */
package com.taldetor.android.dressup.fairyprincess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldetor.android.L;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;
import com.taldetor.android.TaldetorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The dress-up screen: the figure, a strip of item categories, a strip of the chosen category's
 * items, and the background, random outfit, sound and send buttons.
 */
public class DressupActivity extends Activity {

	/**
	 * Id of the reset menu item; onOptionsItemSelected matches on it.
	 */
	private static final int MENU_RESET = Menu.FIRST;

	/**
	 * Item type and icons of each category, indexed by DressupView's ITEM_ constants.
	 */
	private static final DressupItemType[] categoryTypes = new DressupItemType[] {
		DressupItemType.TATOO, DressupItemType.BODY, DressupItemType.HAIR, DressupItemType.TOP,
		DressupItemType.BOTTOM, DressupItemType.SHOES, DressupItemType.EARRINGS, DressupItemType.NECKLACE,
		DressupItemType.STAFF, DressupItemType.GLOVES, DressupItemType.WINGS, DressupItemType.HEADITEM,
		DressupItemType.DRESS
	};

	/**
	 * Row i lists category i's item icons; its length sets how many icons showItems lays out, and
	 * each icon's position becomes the item index.
	 */
	private static final int[][] categoryIcons = new int[][] {
		DressupView.tatooIcons, DressupView.bodyIcons, DressupView.hairIcons, DressupView.topIcons,
		DressupView.bottomIcons, DressupView.shoesIcons, DressupView.earringsIcons, DressupView.necklacesIcons,
		DressupView.staffIcons, DressupView.glovesIcons, DressupView.wingsIcons, DressupView.headItemsIcons,
		DressupView.dressIcons
	};

	private DressupView dressupView;
	private LinearLayout itemsLayout;
	private View soundButton;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// DressupView reads the screen width through SinContext.getContext(null).
		SinContext.getContext(this);
		setContentView(R.layout.main);

		dressupView = findViewById(R.id.dressupView);
		// Made here on the main thread, so whatever the view posts through it runs on the main
		// thread.
		dressupView.setHandler(new Handler());
		itemsLayout = findViewById(R.id.itemsLayout);

		LinearLayout categoriesLayout = findViewById(R.id.categoriesLayout);
		// The clicked position indexes categoryTypes and categoryIcons, so itemResources must be
		// no longer than they are (13 entries).
		for (int i = 0; i < DressupView.itemResources.length; i++) {
			// A final copy for each round, since the listener cannot capture the changing loop
			// variable.
			final int category = i;
			addIcon(categoriesLayout, DressupView.itemResources[i], new View.OnClickListener() {
				public void onClick(View v) {
					showItems(category);
				}
			});
		}

		findViewById(R.id.btnBackground).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps one past the current background and wraps: with three backgrounds and
				// backIndex 2, (2 + 1) % 3 gives 0.
				dressupView.setDressupItem(DressupItemType.BACKGROUND, (DressupView.backIndex + 1) % DressupView.backs.length);
			}
		});
		findViewById(R.id.btnExamples).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dressupView.getRandomCombination();
			}
		});
		soundButton = findViewById(R.id.btnSound);
		showSoundState();
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The setting is saved at once so it outlives a restart, and only then is the icon
				// redrawn.
				SinPreferenceManager.soundOn = !SinPreferenceManager.soundOn;
				SinPreferenceManager.savePreferences(DressupActivity.this);
				showSoundState();
			}
		});
		findViewById(R.id.btn_send_mail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendOutfit();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_RESET, Menu.NONE, R.string.menu_reset);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_RESET) {
			dressupView.undress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showItems(final int category) {
		// Removing the old icons first leaves only this category's items in the strip.
		itemsLayout.removeAllViews();
		for (int i = 0; i < categoryIcons[category].length; i++) {
			final int index = i;
			addIcon(itemsLayout, categoryIcons[category][i], new View.OnClickListener() {
				public void onClick(View v) {
					dressupView.setDressupItem(categoryTypes[category], index);
				}
			});
		}
	}

	/**
	 * Icons append in call order, so an icon's child position equals the index it was made with.
	 */
	private void addIcon(LinearLayout strip, int drawable, View.OnClickListener listener) {
		ImageView icon = new ImageView(this);
		icon.setImageResource(drawable);
		icon.setPadding(4, 4, 4, 4);
		icon.setOnClickListener(listener);
		strip.addView(icon);
	}

	private void showSoundState() {
		soundButton.setBackgroundResource(SinPreferenceManager.soundOn ? R.drawable.sound_on : R.drawable.sound_off);
	}

	/**
	 * Saves the outfit as a PNG file, records its path and shares it.
	 */
	private void sendOutfit() {
		Bitmap outfit = dressupView.getDressupViewAsBitmap();
		File file = new File(getFilesDir(), "dressup.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			outfit.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.d(L.LOGTAG, "Activity.sendOutfit() cannot save " + file + ": " + e);
			return;
		}
		// The path is recorded before sharing starts, so DressupContext already holds it when the
		// share runs.
		DressupContext.getContext().setRecentImagePath(file.getAbsolutePath());
		TaldetorUtils.share(this, getString(R.string.app_type), getPackageName(), getString(R.string.app_name),
				getString(R.string.msg_email_text), getResources().getConfiguration().orientation, file);
	}

}
