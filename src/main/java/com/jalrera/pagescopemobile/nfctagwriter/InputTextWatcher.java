package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the input field to the dialog, which keeps it for the positive button.
 */
class InputTextWatcher implements TextWatcher {
	final InputTextDialogFragment dialog;

	InputTextWatcher(InputTextDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.setValue(s.toString());
	}
}
