/*
 * Handles the minus button in the copies dialog: reads the owner's EditText, lowers the number by
 * one with a floor of 1, and writes it back with the cursor at the end.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.TextUtils;
import android.view.View;

/**
 * Number of Copies dialog's minus button click listener.
 */
class DecrementClickListener implements View.OnClickListener {
	final CopiesDialogFragment owner;

	DecrementClickListener(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void onClick(final View view) {
		final String value = owner.copiesInput.getText().toString();
		// An empty field counts as 1, so it drops to 0 and is then clamped back to 1.
		int number = TextUtils.isEmpty(value) ? 1 : Integer.valueOf(value);
		number--;
		// Floor of 1: "5" becomes 4, and "1" stays 1.
		if (number < 1) {
			number = 1;
		}
		owner.copiesInput.setText(String.valueOf(number));
		owner.copiesInput.setSelection(owner.copiesInput.length());
	}
}
