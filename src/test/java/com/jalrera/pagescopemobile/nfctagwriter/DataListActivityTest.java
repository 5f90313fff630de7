/*
 * Drives DataListActivity under Robolectric the way a user would. Setup clicks the main menu's
 * first button and builds the list from the intent that click fired. Each test then selects a tab,
 * clicks a row to open its dialog, types or picks a value and confirms with the positive button.
 * The asserts check both the AutoTag field the dialog wrote and the row text the adapter renders.
 * assertSizeShown compares the data size label with the byte length of the NDEF message the tag
 * would write. The last test stores an unloadable tag and expects the main menu to show the common
 * error instead.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing tag data through each tab's dialogs, started from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class DataListActivityTest {
	private DataListActivity list;
	private AutoTag tag;

	@Before
	public void openFromMainMenu() {
		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		main.findViewById(R.id.button1).performClick();
		// The list is built from the intent the first button started, so it receives whatever tag
		// the main menu put into that intent.
		list = Robolectric.buildActivity(DataListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The tests keep this live object and read its fields after each dialog, so they rely on
		// the dialogs editing this same instance in place.
		tag = (AutoTag) list.getTagData();
		// Runs the work posted to the main looper, so the first tab's fragment is attached before
		// a test touches it.
		Ui.idle();
	}

	private ListFragment tab(int position) {
		list.getActionBar().getTabAt(position).select();
		// Selecting a tab replaces the fragment in R.id.tabcontent, and idling lets that
		// transaction commit before the lookup.
		Ui.idle();
		return (ListFragment) list.getFragmentManager().findFragmentById(R.id.tabcontent);
	}

	private static View row(ListFragment page, int position) {
		ListView view = page.getListView();
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so the
		// text reflects the current data even when the list has not been laid out.
		return page.getListAdapter().getView(position, null, view);
	}

	private static String value(ListFragment page, int position) {
		return ((TextView) row(page, position).findViewById(R.id.tvItemValue)).getText().toString();
	}

	private static void clickRow(ListFragment page, int position) {
		// The view is null and the id is set equal to the position, so the fragment's item click
		// handling sees only the position.
		page.getListView().performItemClick(null, position, position);
	}

	/** Types text into the input dialog under the tag and confirms it. */
	private void input(ListFragment page, int position, String dialogTag, String text) {
		clickRow(page, position);
		((EditText) Ui.dialog(list, dialogTag).findViewById(R.id.editText1)).setText(text);
		Ui.click(list, dialogTag, AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks an item of the choice dialog under the tag and confirms it. */
	private void choose(ListFragment page, int position, String dialogTag, int item) {
		clickRow(page, position);
		Ui.dialog(list, dialogTag).getListView().performItemClick(null, item, item);
		Ui.click(list, dialogTag, AlertDialog.BUTTON_POSITIVE);
	}

	private void assertSizeShown() throws Exception {
		// The size is recomputed from the tag's own write message, so the label has to track every
		// edit. This throws if the message can't be built.
		String size = String.valueOf(tag.createWriteMessage().toByteArray().length);
		assertEquals("Data size: " + size + " bytes",
				((TextView) list.findViewById(R.id.tvDataSize)).getText().toString());
	}

	@Test
	public void basicTab() throws Exception {
		ListFragment basic = tab(0);
		input(basic, 0, "DLGTAG_WIRED_IP_ADDRESS", "192.168.1.20");
		assertEquals("192.168.1.20", tag.basic.wiredIpAddress);
		assertEquals("192.168.1.20", value(basic, 0));
		input(basic, 3, "DLGTAG_WIRED_MAC_ADDRESS", "00:1A:2B:3C:4D:5E");
		assertEquals("00:1A:2B:3C:4D:5E", value(basic, 3));
		assertSizeShown();

		// Clicking row 4 is a plain toggle with no dialog; turning wireless on grows the list from
		// 5 to 11 rows, which puts the wireless rows at positions 5 to 10.
		assertEquals(5, basic.getListAdapter().getCount());
		clickRow(basic, 4);
		assertTrue(tag.basic.isEnableWireless);
		assertEquals(11, basic.getListAdapter().getCount());
		choose(basic, 5, "DLGTAG_CONNECT_MODE", 0);
		assertEquals(TagData.Basic.CONNECT_MODE_PARENT, tag.basic.connectMode);
		assertEquals("Access point (parent)", value(basic, 5));
		input(basic, 8, "DLGTAG_WIRELESS_SSID", "office-ap");
		assertEquals("office-ap", tag.basic.wirelessSsid);
		input(basic, 9, "DLGTAG_WIRELESS_PASSWORD", "wifiPass1");
		assertEquals("wifiPass1", tag.basic.wirelessPassword);
		// The password row shows one asterisk per character: the 9 characters of wifiPass1 give 9
		// stars.
		assertEquals("*********", value(basic, 9));
		// Item 5 of the algorithm list is stored as index 5 and shown as WPA2-PSK(AES).
		choose(basic, 10, "DLGTAG_AUTH_ALGORITHM", 5);
		assertEquals(5, tag.basic.authAlgorithm);
		assertEquals("WPA2-PSK(AES)", value(basic, 10));
		assertSizeShown();
	}

	/** Invalid input shows the error and the value is not taken. */
	@Test
	public void invalidAddressesAreRefused() {
		ListFragment basic = tab(0);
		// Each string breaks a different rule: an octet over 255, only three parts, an empty first
		// part, and a trailing dot.
		for (String ip : new String[] { "300.1.1.1", "1.2.3", ".1.2.3", "1.2.3.4." }) {
			input(basic, 0, "DLGTAG_WIRED_IP_ADDRESS", ip);
			assertEquals(ip, "The value entered is not valid.", Ui.message(list, "MessageDialogFragment"));
			// Pops the back stack so the next attempt doesn't find the previous error dialog under
			// the same tag.
			list.getFragmentManager().popBackStackImmediate();
		}
		// The first MAC has a one-digit first octet; the second has only five octets.
		for (String mac : new String[] { "0:1A:2B:3C:4D:5E", "00:1A:2B:3C:4D" }) {
			input(basic, 3, "DLGTAG_WIRED_MAC_ADDRESS", mac);
			assertEquals(mac, "The value entered is not valid.", Ui.message(list, "MessageDialogFragment"));
			list.getFragmentManager().popBackStackImmediate();
		}
		// A refused value never reaches the tag, so the fields stay at their empty defaults and
		// the row shows nothing.
		assertEquals("", tag.basic.wiredIpAddress);
		assertEquals("", tag.basic.wiredMacAddress);
		assertEquals("", value(basic, 0));
	}

	@Test
	public void groupTab() throws Exception {
		ListFragment group = tab(1);
		// With groups off, only the switch row exists; enabling it adds the name row and the
		// password row.
		assertEquals(1, group.getListAdapter().getCount());
		clickRow(group, 0);
		assertTrue(tag.group.isEnable);
		assertEquals(3, group.getListAdapter().getCount());
		input(group, 1, "DLGTAG_GROUP_NAME", "sales");
		assertEquals("sales", tag.group.groupName);
		assertEquals("sales", value(group, 1));
		input(group, 2, "DLGTAG_GROUP_PASSWORD", "pw12");
		assertEquals("pw12", tag.group.groupPassword);
		assertEquals("****", value(group, 2));
		assertSizeShown();
	}

	@Test
	public void printTab() throws Exception {
		ListFragment print = tab(2);
		((CheckBox) row(print, 0).findViewById(R.id.checkBox1)).setChecked(true);
		assertTrue(tag.print.isEnablePrintCount);
		((CheckBox) row(print, 1).findViewById(R.id.checkBox1)).setChecked(true);
		assertTrue(tag.print.isEnableColorType);

		clickRow(print, 0);
		AlertDialog copies = Ui.dialog(list, "DLGTAG_PRINT_COPIES");
		// From 12, button2 is pressed twice and button1 once, and the field ends at 13 (12 + 1 + 1
		// - 1), so button2 adds one and button1 takes one away.
		EditText number = (EditText) copies.findViewById(R.id.editText1);
		number.setText("12");
		copies.findViewById(R.id.button2).performClick();
		copies.findViewById(R.id.button2).performClick();
		copies.findViewById(R.id.button1).performClick();
		assertEquals("13", number.getText().toString());
		Ui.click(list, "DLGTAG_PRINT_COPIES", AlertDialog.BUTTON_POSITIVE);
		assertEquals(13, tag.print.printCount);
		assertEquals("13", value(print, 0));

		clickRow(print, 0);
		((EditText) Ui.dialog(list, "DLGTAG_PRINT_COPIES").findViewById(R.id.editText1)).setText("");
		Ui.click(list, "DLGTAG_PRINT_COPIES", AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, tag.print.printCount);

		choose(print, 1, "DLGTAG_COLOR_TYPE", 1);
		assertEquals("Grayscale", value(print, 1));
		choose(print, 2, "DLGTAG_PRINT_TYPE", 1);
		assertEquals("Both sides", value(print, 2));
		choose(print, 3, "DLGTAG_PAGE_ALLOCATION_TYPE", 2);
		assertEquals(2, tag.print.pageAllocationType);
		assertEquals("4 in 1", value(print, 3));
		assertSizeShown();
	}

	@Test
	public void appTab() throws Exception {
		ListFragment app = tab(3);
		assertEquals("Off", value(app, 0));
		choose(app, 0, "DLGTAG_IS_ENABLE_AUTO_START", 1);
		assertTrue(tag.app.isEnableAutoStart);
		assertEquals("On", value(app, 0));
		// Turning auto start on makes the write message carry a second record.
		assertEquals(2, tag.createWriteMessage().getRecords().length);
		assertSizeShown();
	}

	/** A stored tag that can't be loaded shows the common error instead of the list. */
	@Test
	public void unloadableStoredTagShowsTheCommonError() {
		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Stores an unparseable tag under the key the menu loads from, so the first button fails
		// before the list can start.
		main.getSharedPreferences(NfcTagWriterBaseActivity.PREV_WRITE_TAG_PREF_KEY, Context.MODE_PRIVATE).edit()
				.putString("KEY_PREV_WRITE_TAG", "PSM00-002\nAAAA").commit();
		main.findViewById(R.id.button1).performClick();
		// No screen is started, the error dialog shows, and the menu stays open.
		assertNull(Ui.started(main));
		assertEquals("An error occurred.", Ui.message(main, NfcTagWriterBaseActivity.ERROR_DIALOG_TAG));
		assertFalse(main.isFinishing());
	}
}
