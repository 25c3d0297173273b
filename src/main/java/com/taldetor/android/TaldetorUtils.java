/*
 * Sends a share request to a separate package when it is installed, otherwise offers to install
 * it. The installed path builds an explicit intent for that package's activity carrying subject,
 * body and orientation extras, plus a file URI when an attachment is given. The other path shows
 * an install alert whose referrer carries the caller's app type and ID.
 */
package com.taldetor.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.ui.TaldetorInstallAlert;
import com.taldetor.android.util.Utils;

import java.io.File;

public class TaldetorUtils {

	public static final String TAG = "Utils - ";

	public static void share(Context ctx, String appType, String appUID, String subject, String body, int orientation, File attachement) {
		String packageName = "com.taldetor.android.ui";

		if (Utils.isAppInstalled(ctx, packageName)) { L.d(TAG, "share() - instlled");

			try {
				Intent i = new Intent();
				i.setAction("com.taldetor.android.ui.SEND_BY_CONTACTS_ACTION");
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.setClassName("com.taldetor.android.ui", "com.taldetor.android.ui.SendByContactsActivity");
				// The data URI is set only when the file exists on disk, so a missing attachment
				// still sends the text-only intent.
				if (attachement != null && attachement.exists()) {
					i.setData(Uri.parse("file://"+attachement.getAbsolutePath()));
				}
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				i.putExtra("subject", subject);
				i.putExtra("body", body);
				i.putExtra("orientation", orientation);
				L.d(TAG, "Starting intent Show send by contacts");
				ctx.startActivity(i);
			} catch(Exception e) {
				e.printStackTrace();
			}

		} else {	L.d(TAG, "share() - not instlled suggest to install");
			String message = "This feature requires Social Plugin.\n\n Please install Social plugin from the Market.";
			// For appType "dress" and appUID "7" this gives
			// "from=dress_7&to=sinlib&campaign=crossapp&action=1".
			String referrer = "from=" + appType +"_"+ appUID + "&to=sinlib&campaign=crossapp&action=1";
			new TaldetorInstallAlert(ctx, packageName, null, message, referrer, appType, appUID).show();
		}
	}

}
