/*
 * Click handler that opens ReadQrCodeActivity with FLAG_ACTIVITY_NO_HISTORY, so that activity is
 * not kept in the back stack once the user leaves it.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.view.View;

class ReadQrButtonListener implements View.OnClickListener{
	final MainMenuActivity activity;
	ReadQrButtonListener(MainMenuActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReadQrCodeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
}
