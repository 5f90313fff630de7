/*
 * Feeds NFC discovery intents to the read screen through newIntent after setup, the way a tag
 * touched while the screen is in front would arrive. The happy path first writes a full tag
 * through WriteActivity onto an in-memory tag. It then reads that same message back and expects a
 * data list intent carrying an equal tag. The error test covers each read error dialog, found by
 * its fragment tag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.InMemoryTag;

/** Reading a tag: the discovered intent is decrypted and opens the data list. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

	/** ReadActivity in front while the tag is touched. */
	private static ReadActivity touch(Intent discovered) {
		Ui.nfc(true);
		ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class).setup();
		read.newIntent(discovered);
		return read.get();
	}

	@Test
	public void writtenTagOpensTheDataList() throws Exception {
		Ui.nfc(true);
		InMemoryTag nfc = new InMemoryTag(512, true, false);
		ActivityController<WriteActivity> write = Robolectric.buildActivity(WriteActivity.class,
				Ui.with(TagDataTest.fullTag())).setup();
		write.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, nfc.discover()));
		// Confirming the write dialog stores the message on the in-memory tag, which getMessage
		// hands to the read below.
		Ui.click(write.get(), "DLGTAG_WRITE_CONFIRM", AlertDialog.BUTTON_POSITIVE);

		ReadActivity read = touch(TagDataTest.discovered(nfc.getMessage()));
		Intent list = shadowOf(read).getNextStartedActivity();
		assertEquals(DataListActivity.class.getName(), list.getComponent().getClassName());
		// Compared by toString, so the check covers every field the tag prints rather than object
		// identity.
		assertEquals(TagDataTest.fullTag().toString(),
				list.getSerializableExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY).toString());
		assertTrue(read.isFinishing());
	}

	@Test
	public void readErrors() throws Exception {
		String other = "This tag holds data that this app did not write.";
		// A URI record and an intent with no NDEF messages both count as foreign data and show the
		// same message.
		ReadActivity read = touch(TagDataTest.discovered(new NdefMessage(NdefRecord.createUri("https://example.com/"))));
		assertEquals(other, Ui.message(read, "DLGTAG_ERROR_READ_OTHER_DATA"));

		read = touch(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
		assertEquals(other, Ui.message(read, "DLGTAG_ERROR_READ_OTHER_DATA"));

		// The payload's first line is a header. With 002 the screen reports an unsupported
		// version, while 001 with the same body below gets past that check and fails as
		// unreadable.
		NdefRecord newer = NdefRecord.createMime("application/octet-stream", "PSM00-002\n0123456789abcdef".getBytes());
		read = touch(TagDataTest.discovered(new NdefMessage(newer)));
		assertEquals("This tag's data version is not supported.",
				Ui.message(read, "DLGTAG_ERROR_READ_NOT_SUPPORTED_VERSION"));
		// Another tag touched while that dialog is open is ignored.
		read.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
		// After idling, no foreign-data dialog has been added, which shows the open version dialog
		// blocks new reads.
		Ui.idle();
		assertNull(read.getFragmentManager().findFragmentByTag("DLGTAG_ERROR_READ_OTHER_DATA"));

		NdefRecord broken = NdefRecord.createMime("application/octet-stream", "PSM00-001\n0123456789abcdef".getBytes());
		read = touch(TagDataTest.discovered(new NdefMessage(broken)));
		assertEquals("The tag could not be read.", Ui.message(read, "DLGTAG_ERROR_READ"));
	}
}
