/*
 * Handles the plus button in the copies dialog: reads the owner's EditText, adds one up to a
 * ceiling of 9999, and writes the number back with the cursor at the end.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.TextUtils;
import android.view.View;

/**
 * Number of Copies dialog's plus button click listener.
 */
class IncrementClickListener implements View.OnClickListener {
	final CopiesDialogFragment owner;

	IncrementClickListener(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void onClick(final View view) {
		String value = owner.copiesInput.getText().toString();
		// An empty field counts as 1, so the first press gives 2.
		int number = TextUtils.isEmpty(value) ? 1 : Integer.valueOf(value);
		// 9998 becomes 9999; at 9999 or more, the text and cursor are left unchanged.
		if (number < 9999) {
			number++;
			value = String.valueOf(number);
			owner.copiesInput.setText(value);
			owner.copiesInput.setSelection(owner.copiesInput.length());
		}
	}
}
