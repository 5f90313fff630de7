/*
 * Records the tapped position as the owning ChoiceDialogFragment's checked item, leaving
 * confirmation to the positive button.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

	final ChoiceDialogFragment dialog;

	ItemClickListener(ChoiceDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.setCheckedItem(which);
	}
}
