package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: dialogs by their fragment tag, started screens, an NFC adapter. */
final class Ui {
	private Ui() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog shown under the fragment tag; fails when none is. */
	static AlertDialog dialog(Activity activity, String tag) {
		idle();
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, fragment);
		return (AlertDialog) ((DialogFragment) fragment).getDialog();
	}

	static String message(Activity activity, String tag) {
		return shadowOf(dialog(activity, tag)).getMessage().toString();
	}

	static void click(Activity activity, String tag, int button) {
		dialog(activity, tag).getButton(button).performClick();
		idle();
	}

	/** The class name of the screen the activity started last, or null. */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static Intent with(TagData tag) {
		return new Intent(RuntimeEnvironment.getApplication(), DataListActivity.class)
				.putExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY, tag);
	}

	/** A device with an NFC adapter, turned on or off. */
	static void nfc(boolean enabled) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled);
	}
}
