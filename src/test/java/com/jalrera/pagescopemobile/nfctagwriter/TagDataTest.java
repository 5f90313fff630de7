/*
 * Round-trips tag data through the real native encryption. fullTag sets every section to
 * non-default values, and the tests check three things: the write message parses back, a saved tag
 * loads back from preferences, and a ciphertext with one altered byte is refused. Equality is
 * judged by toString. discovered wraps a message in the NDEF discovered intent that parse and
 * ReadActivity take; both helpers are shared with the other tests.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag payload round trip through the real NativeLibrary. */
@RunWith(RobolectricTestRunner.class)
public class TagDataTest {

	/** A tag with basic (wireless on), group, print and app values. */
	static AutoTagVer001 fullTag() {
		AutoTagVer001 tag = new AutoTagVer001();
		tag.basic.wiredIpAddress = "192.168.1.20";
		tag.basic.wiredHostName = "printer-1";
		tag.basic.printerName = "Office MFP";
		tag.basic.wiredMacAddress = "00:1A:2B:3C:4D:5E";
		tag.basic.isEnableWireless = true;
		tag.basic.connectMode = TagData.Basic.CONNECT_MODE_PARENT;
		tag.basic.wirelessIpAddress = "10.0.0.5";
		tag.basic.wirelessHostName = "printer-1w";
		tag.basic.wirelessSsid = "office-ap";
		tag.basic.wirelessPassword = "wifiPass1";
		tag.basic.authAlgorithm = 5;
		tag.group.isEnable = true;
		tag.group.groupName = "sales";
		tag.group.groupPassword = "pw12";
		tag.print.isEnablePrintCount = true;
		tag.print.printCount = 12;
		tag.print.isEnableColorType = true;
		tag.print.colorType = 1;
		tag.print.isEnablePageAllocationType = true;
		tag.print.pageAllocationType = 2;
		tag.app.isEnableAutoStart = true;
		return tag;
	}

	static Intent discovered(NdefMessage message) {
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message });
	}

	@Test
	public void writtenMessageParsesBackToTheSameValues() throws Exception {
		AutoTagVer001 tag = fullTag();
		NdefMessage message = tag.createWriteMessage();
		// Auto start adds the Android Application Record.
		assertEquals(2, message.getRecords().length);
		assertEquals(tag.toString(), TagData.parse(discovered(message)).toString());
	}

	@Test
	public void savedTagLoadsBack() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(NfcTagWriterBaseActivity.PREV_WRITE_TAG_PREF_KEY, Context.MODE_PRIVATE);
		// Empty preferences load as a default AutoTagVer001.
		assertEquals(new AutoTagVer001().toString(), TagData.load(prefs).toString());
		AutoTagVer001 tag = fullTag();
		tag.save(prefs);
		assertEquals(tag.toString(), TagData.load(prefs).toString());
	}

	@Test
	public void alteredCiphertextIsAnError() throws Exception {
		// Only record 0 is altered; the rebuilt message keeps that record's TNF, type and id.
		NdefRecord record = fullTag().createWriteMessage().getRecords()[0];
		byte[] payload = record.getPayload();
		// The last byte of the next-to-last block turns the padding of the last one invalid.
		payload[payload.length - 17] ^= 0x55;
		NdefMessage altered = new NdefMessage(new NdefRecord(record.getTnf(), record.getType(), record.getId(), payload));
		try {
			TagData.parse(discovered(altered));
			fail();
		} catch (TagData.TagDataException e) {
			// The decryption failure surfaces as a TagDataException with RESULT_NG, not as a
			// partially filled tag.
			assertEquals(TagData.RESULT_NG, e.getResult());
		}
	}
}
