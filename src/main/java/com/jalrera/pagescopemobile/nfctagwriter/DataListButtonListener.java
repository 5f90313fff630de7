/*
 * Main-menu click handler that loads the previously written tag from private shared preferences
 * and opens DataListActivity with it as an intent extra. If loading throws TagDataException,
 * nothing is started and the activity's onTagDataLoadFailed is called instead.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class DataListButtonListener implements View.OnClickListener{
	final MainMenuActivity activity;
	DataListButtonListener(MainMenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			SharedPreferences prefs = 
					activity.getSharedPreferences(NfcTagWriterBaseActivity.PREV_WRITE_TAG_PREF_KEY, Context.MODE_PRIVATE);
			TagData tag = TagData.load(prefs);
			
			Intent intent = new Intent(activity, DataListActivity.class);
			intent.putExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY, tag);
			activity.startActivity(intent);
		} catch (TagData.TagDataException e) {
			
			activity.onTagDataLoadFailed();
		}
	}
}
