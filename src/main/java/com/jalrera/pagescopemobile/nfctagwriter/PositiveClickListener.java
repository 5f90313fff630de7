/*
 * Forwards the positive-button click to the dialog's target listener, passing the dialog itself
 * and the which value received.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final ChoiceDialogFragment dialog;

	PositiveClickListener(ChoiceDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.getListener().onChoiceSelected(this.dialog, which);
	}
}
