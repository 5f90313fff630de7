/*
 * Drives the tag-writing flow end to end under Robolectric. The edit screen's write button starts
 * WriteActivity, a tag-discovered intent hands it an InMemoryTag, and OK on the confirmation
 * writes; the tests then check the tag's stored message and read-only flag. openWrite must come
 * before touchAndConfirm, because the discovery goes to the controller openWrite returns. Each
 * case builds its own InMemoryTag, so no tag state passes between cases.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.InMemoryTag;

/** Writing a tag from the edit screen, through the in-memory tag stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {
	/**
	 * Dialog key used for every confirmation check in touchAndConfirm; the other dialog keys are
	 * written out where they are used.
	 */
	private static final String CONFIRM = "DLGTAG_WRITE_CONFIRM";

	/**
	 * Called afresh wherever an expected message is built, so expectations come from
	 * createWriteMessage on equal data, never from the written tag.
	 */
	private static AutoTagVer001 wiredTag() {
		AutoTagVer001 tag = new AutoTagVer001();
		tag.basic.wiredIpAddress = "192.168.1.40";
		return tag;
	}

	/** Write on the edit screen, then WriteActivity as it is opened. */
	private static ActivityController<WriteActivity> openWrite(TagData tag) {
		Ui.nfc(true);
		DataListActivity list = Robolectric.buildActivity(DataListActivity.class, Ui.with(tag)).setup().get();
		list.findViewById(R.id.button_write).performClick();
		// The intent DataListActivity started is passed to buildActivity, so WriteActivity gets
		// the extras the write button put there.
		return Robolectric.buildActivity(WriteActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	/** The tag touched while WriteActivity is in front, then OK on the confirmation. */
	private static WriteActivity touchAndConfirm(ActivityController<WriteActivity> write, InMemoryTag nfc,
			String expectedConfirmation) {
		// discover() runs at this point, so the Tag reports the tag's state now; for example, a
		// tag made read-only earlier would report read-only.
		write.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, nfc.discover()));
		assertEquals(expectedConfirmation, Ui.message(write.get(), CONFIRM));
		Ui.click(write.get(), CONFIRM, AlertDialog.BUTTON_POSITIVE);
		return write.get();
	}

	@Test
	public void writesTheTagAndKeepsItAsTheLastWritten() throws Exception {
		// 512 bytes, formatted and writable: the ordinary case.
		InMemoryTag nfc = new InMemoryTag(512, true, false);
		WriteActivity write = touchAndConfirm(openWrite(wiredTag()), nfc, "Write the data to this tag?");
		assertEquals(wiredTag().createWriteMessage(), nfc.getMessage());
		assertFalse(nfc.isReadOnly());
		// Round trip: the stored message is parsed back into tag data, so the written bytes are
		// shown to be readable as a tag.
		assertEquals("192.168.1.40", ((AutoTag) TagData.parse(TagDataTest.discovered(nfc.getMessage()))).basic.wiredIpAddress);

		// After the completion dialog the app returns to the main menu, and a newly built
		// MainMenuActivity still passes the written tag through button1, so the last written tag
		// outlives WriteActivity.
		Ui.click(write, "DLGTAG_WRITE_COMPLETE", AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainMenuActivity.class.getName(), Ui.started(write));
		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		main.findViewById(R.id.button1).performClick();
		AutoTag last = (AutoTag) shadowOf(main).getNextStartedActivity()
				.getSerializableExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY);
		assertEquals("192.168.1.40", last.basic.wiredIpAddress);
	}

	@Test
	public void readOnlyAndFormattableTags() throws Exception {
		// This tag starts writable, and only ndefMakeReadOnly sets readOnly, so isReadOnly turning
		// true shows that the checkbox adds that step to the write.
		InMemoryTag locked = new InMemoryTag(512, true, false);
		ActivityController<WriteActivity> write = openWrite(wiredTag());
		((CheckBox) write.get().findViewById(R.id.cb_do_read_only)).setChecked(true);
		touchAndConfirm(write, locked, "Write the data to this tag and make it read-only? A read-only tag can't be written again.");
		Ui.dialog(write.get(), "DLGTAG_WRITE_COMPLETE");
		assertTrue(locked.isReadOnly());
		assertEquals(wiredTag().createWriteMessage(), locked.getMessage());

		// Not formatted: discover offers only NdefFormatable, so the message arrives through
		// formatNdef, which succeeds because the tag is writable, and then ndefWrite.
		InMemoryTag blank = new InMemoryTag(512, false, false);
		touchAndConfirm(openWrite(wiredTag()), blank, "Write the data to this tag?");
		assertEquals(wiredTag().createWriteMessage(), blank.getMessage());
		assertFalse(blank.isReadOnly());
	}

	@Test
	public void writeErrors() throws Exception {
		// The expected size comes from the same message, so the text stays right if the message
		// changes; with capacity 16, ndefWrite returns ERROR_IO when the message is longer.
		int size = wiredTag().createWriteMessage().toByteArray().length;
		WriteActivity small = touchAndConfirm(openWrite(wiredTag()), new InMemoryTag(16, true, false),
				"Write the data to this tag?");
		assertEquals("The data (" + size + " bytes) does not fit on this tag (16 bytes).",
				Ui.message(small, "DLGTAG_WRITE_NG_SIZE_OVER"));
		Ui.click(small, "DLGTAG_WRITE_NG_SIZE_OVER", AlertDialog.BUTTON_POSITIVE);
		assertTrue(small.isFinishing());

		// Formatted but already read-only: ndefWrite refuses, so the message stays null.
		InMemoryTag readOnly = new InMemoryTag(512, true, true);
		WriteActivity write = touchAndConfirm(openWrite(wiredTag()), readOnly, "Write the data to this tag?");
		assertEquals("This tag is read-only and can't be written.",
				Ui.message(write, "DLGTAG_WRITE_NG_CANNOT_WRITABLE"));
		assertNull(readOnly.getMessage());
	}

	/** Write checks the fields each connection needs and opens nothing when one is missing. */
	@Test
	public void missingRequiredFieldsOpenNothing() {
		// Three cases: wireless off and no wired address; wireless on with the mode left as built;
		// parent mode with a wired address but no wireless one.
		AutoTagVer001 wired = new AutoTagVer001();
		AutoTagVer001 child = new AutoTagVer001();
		child.basic.isEnableWireless = true;
		AutoTagVer001 parent = new AutoTagVer001();
		parent.basic.isEnableWireless = true;
		parent.basic.connectMode = TagData.Basic.CONNECT_MODE_PARENT;
		parent.basic.wiredIpAddress = "192.168.1.40";
		String[] messages = { "Enter the IP address or the host name of the wired LAN.",
				"Enter the IP address or the host name of the wired LAN, or the IP address of the wireless LAN.",
				"Enter the IP address of the wireless LAN." };
		AutoTagVer001[] tags = { wired, child, parent };
		for (int i = 0; i < tags.length; i++) {
			DataListActivity list = Robolectric.buildActivity(DataListActivity.class, Ui.with(tags[i])).setup().get();
			list.findViewById(R.id.button_write).performClick();
			Ui.idle();
			// No activity was started, so the write stopped at a dialog, whose text is read from
			// the latest alert dialog.
			assertNull(Ui.started(list));
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog())
					.getMessage().toString());
		}
	}

	/** NFC off: the dialog's setting button opens the NFC settings, cancel closes the screen. */
	@Test
	public void nfcOffShowsTheSettingsDialog() {
		Ui.nfc(false);
		WriteActivity write = Robolectric.buildActivity(WriteActivity.class, Ui.with(wiredTag())).setup().get();
		Ui.click(write, "DLGTAG_DISABLE_NFC", AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(write).getNextStartedActivity().getAction());

		// ReadActivity shows the same NFC-off dialog, and its negative button finishes the screen.
		ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
		assertEquals("NFC is turned off. Turn it on in the settings.", Ui.message(read, "DLGTAG_DISABLE_NFC"));
		Ui.click(read, "DLGTAG_DISABLE_NFC", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(read.isFinishing());
	}
}
