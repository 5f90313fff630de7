/*
 * Shows the version information page from the info raw resource in a WebView, with an options menu
 * item that switches to the help screen.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.io.IOException;

/**
 * バージョン情報を表示する
 *
 */
public class InfoActivity extends WebBaseActivity {

	@Override
	protected String loadContent(WebView webView)
			throws IOException {
		String html = readRawResource(R.raw.info);
		// A null read leaves the WebView without loaded content.
		if (null != html) {
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"utf-8", null);
		}
		return getString(R.raw.info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean result = true;
		// Help is started and this activity finished, so the two screens replace each other rather
		// than stack; any other item falls to the base handler.
		if (itemId == R.id.menuitem_help) {
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
