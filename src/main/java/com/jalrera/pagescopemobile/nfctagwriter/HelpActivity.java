/*
 * Shows the help page. loadContent reads the help raw resource into a WebView with base
 * about:blank, and the options menu can switch to the info screen.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;

/**
 * ヘルプを表示する
 *
 */
public class HelpActivity extends WebBaseActivity {

	@Override
	protected String loadContent(WebView webView)
			throws IOException {
		String html = readRawResource(R.raw.help);
		if (null != html) {
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"utf-8", null);
		}
		return getString(R.raw.help);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebSettings settings = getWebSettings();
		if (null != settings) {
			// Overview mode is turned off only when the base class supplies WebSettings.
			settings.setLoadWithOverviewMode(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean result = true;
		// Opening info also finishes this activity, so help and info replace each other instead of
		// stacking; other items go to the base handler.
		if (itemId == R.id.menu_info) {
			Intent intent = new Intent(this, InfoActivity.class);
			startActivity(intent);
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
