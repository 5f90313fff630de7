/*
 * Passes the Cancel click and its button id to the owner's CopiesListener;
 * TagSettingsFragment.onCopiesSelected acts only on BUTTON_POSITIVE, so no count is applied.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

/**
 * Number of Copies dialog's negative click listener.
 */
class CopiesNegativeListener implements DialogInterface.OnClickListener {
	final CopiesDialogFragment owner;

	CopiesNegativeListener(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int buttonId) {
		owner.getCallback().onCopiesSelected(owner, buttonId);
	}
}
