/*
 * Shows an AlertDialog that offers an app install: the install button builds a market details link
 * for packageName that carries referrer and starts a view of it, and the other button only closes
 * the dialog.
 */
package com.taldetor.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.ui.common.R;

/**
 * Asks the player to install packageName: its install button opens the package's market page
 * with the referrer, its other button closes the dialog. A null title shows none.
 */
public class TaldetorInstallAlert extends AlertDialog {

	public TaldetorInstallAlert(final Context context, final String packageName, String title, String message,
			final String referrer, String appType, String appUID) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(R.string.button_install_free), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// appendQueryParameter encodes each value, so a referrer that holds & and =
				// travels as a single parameter and reads back whole.
				Uri market = Uri.parse("market://details").buildUpon()
						.appendQueryParameter("id", packageName)
						.appendQueryParameter("referrer", referrer).build();
				context.startActivity(new Intent(Intent.ACTION_VIEW, market));
			}
		});
		// With a null listener the button still dismisses the dialog, as AlertDialog buttons do by
		// default.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.button_later), (DialogInterface.OnClickListener) null);
	}

}
