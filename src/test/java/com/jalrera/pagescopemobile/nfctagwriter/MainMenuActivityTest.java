/*
 * Checks the entry screens under Robolectric. The main menu's three buttons and its Help item each
 * start their own activity, and Help and Info each finish themselves when they open the other.
 * Ui.started peeks at the last started intent, and getNextStartedActivity then consumes it, so
 * each check sees only the intent fired by the latest click.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/** The start: each button and the Help menu open their screen. */
	@Test
	public void start() {
		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Prints the title and button labels to the test output; the asserts that follow do the
		// checking.
		System.out.println("Started " + main.getTitle() + ": [" + ((Button) main.findViewById(R.id.button1)).getText()
				+ "] [" + ((Button) main.findViewById(R.id.button2)).getText() + "] ["
				+ ((Button) main.findViewById(R.id.button3)).getText() + "]");
		assertEquals("NFC Tag Writer", main.getTitle().toString());

		main.findViewById(R.id.button1).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(DataListActivity.class.getName(), edit.getComponent().getClassName());
		DataListActivity list = Robolectric.buildActivity(DataListActivity.class, edit).setup().get();
		// The list has four tabs, and after idling the first tab's fragment is
		// BasicSettingsFragment.
		assertEquals(4, list.getActionBar().getTabCount());
		Ui.idle();
		assertTrue(list.getFragmentManager().findFragmentById(R.id.tabcontent) instanceof BasicSettingsFragment);

		main.findViewById(R.id.button2).performClick();
		assertEquals(ReadActivity.class.getName(), Ui.started(main));
		// Consumes the ReadActivity intent so the next peek sees the QR screen's intent.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.button3).performClick();
		assertEquals(ReadQrCodeActivity.class.getName(), Ui.started(main));
		shadowOf(main).getNextStartedActivity();
		shadowOf(main).clickMenuItem(R.id.menuitem_help);
		assertEquals(HelpActivity.class.getName(), Ui.started(main));
	}

	/** Help shows raw/help, its menu opens Info (raw/info), whose menu opens Help again. */
	@Test
	public void helpAndInfoReplaceEachOther() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTrue(page(help.findViewById(R.id.browser_web)).contains("<h1>Help</h1>"));
		shadowOf(help).clickMenuItem(R.id.menu_info);
		// Help finishes when it opens Info, and Info does the same below, so the two screens never
		// stack.
		assertTrue(help.isFinishing());

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(help).getNextStartedActivity())
				.setup().get();
		assertTrue(page(info.findViewById(R.id.browser_web)).contains("Version 1.0"));
		shadowOf(info).clickMenuItem(R.id.menuitem_help);
		assertTrue(info.isFinishing());
		assertEquals(HelpActivity.class.getName(), Ui.started(info));
	}

	private static String page(android.view.View web) {
		// WebView content is checked through the data last passed to loadDataWithBaseURL, which
		// the shadow records.
		return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
	}
}
