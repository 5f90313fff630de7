/*
 * Click handler that opens ReadActivity from the main-menu activity given to the constructor.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.view.View;

class ReadButtonListener implements View.OnClickListener{
	final MainMenuActivity activity;
	ReadButtonListener(MainMenuActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, ReadActivity.class);
		activity.startActivity(intent);
	}
}
