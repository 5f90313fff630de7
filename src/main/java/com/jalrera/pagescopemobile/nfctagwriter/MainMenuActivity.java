package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * メイン画面用のアクティビティ
 *
 */
public class MainMenuActivity extends NfcTagWriterBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setTitle(R.string.title_main);

		findViewById(R.id.button1).setOnClickListener(new DataListButtonListener(this));
		findViewById(R.id.button2).setOnClickListener(new ReadButtonListener(this));
		findViewById(R.id.button3).setOnClickListener(new ReadQrButtonListener(this));
	}

	/**
	 * The last written tag could not be loaded: shows the common error dialog.
	 */
	void onTagDataLoadFailed() {
		showCommonErrorDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menuitem_help:
			// The main menu is not finished, so Back from help returns here.
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
