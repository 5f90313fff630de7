/*
 * Passes the OK click and its button id to the owner's CopiesListener, where BUTTON_POSITIVE leads
 * to reading getCopies from the dialog.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

/**
 * Number of Copies dialog's positive click listener.
 */
class CopiesPositiveListener implements DialogInterface.OnClickListener {
	final CopiesDialogFragment owner;

	CopiesPositiveListener(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int buttonId) {
		owner.getCallback().onCopiesSelected(owner, buttonId);
	}
}
