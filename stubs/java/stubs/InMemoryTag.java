/*
 * Stand-in for an NFC tag, a device: an in-memory tag. It is the android.nfc.INfcTag service behind
 * an android.nfc.Tag and keeps the NDEF message written to it, whether it is writable or read-only,
 * its capacity, and whether it offers Ndef or only NdefFormatable. discover() makes the Tag the
 * platform would hand over, so the real Ndef and NdefFormatable classes write to it.
 */
package stubs;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class InMemoryTag implements InvocationHandler {
	private final int capacity;
	private boolean formatted;
	private boolean readOnly;
	private NdefMessage message;

	/**
	 * @param capacity bytes of NDEF message the tag holds
	 * @param formatted true: offers Ndef; false: offers only NdefFormatable
	 * @param readOnly true: the tag can't be written
	 */
	public InMemoryTag(int capacity, boolean formatted, boolean readOnly) {
		this.capacity = capacity;
		this.formatted = formatted;
		this.readOnly = readOnly;
	}

	public NdefMessage getMessage() {
		return message;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** The Tag the platform hands over when this tag is touched, as it is now. */
	public Tag discover() {
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
				new Class<?>[] { INfcTag.class }, this);
		Bundle extras = new Bundle();
		int tech = TagTechnology.NDEF_FORMATABLE;
		if (formatted) {
			tech = TagTechnology.NDEF;
			extras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
			extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, capacity);
			extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE,
					readOnly ? Ndef.NDEF_MODE_READ_ONLY : Ndef.NDEF_MODE_READ_WRITE);
			extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		}
		Tag tag = new Tag(new byte[] { 4, 1, 2, 3, 4, 5, 6 }, new int[] { tech },
				new Bundle[] { extras }, 1, 0L, service);
		// Robolectric's tag technology shadow turns connect() into a flag; the connection that
		// the NFC service would make is made here.
		tag.setConnectedTechnology(tech);
		return tag;
	}

	/** The INfcTag calls that Ndef and NdefFormatable make. */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "isTagUpToDate":
			return true;
		case "isNdef":
			return formatted;
		case "formatNdef":
			formatted = !readOnly;
			return formatted ? ErrorCodes.SUCCESS : ErrorCodes.ERROR_IO;
		case "ndefWrite":
			NdefMessage written = (NdefMessage) args[1];
			if (readOnly || written.toByteArray().length > capacity) {
				return ErrorCodes.ERROR_IO;
			}
			message = written;
			return ErrorCodes.SUCCESS;
		case "ndefMakeReadOnly":
			readOnly = true;
			return ErrorCodes.SUCCESS;
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}
}
