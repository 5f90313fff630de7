package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Number of Copies dialog's text watcher: hands the typed number to the dialog.
 */
class CopiesTextWatcher implements TextWatcher {
	final CopiesDialogFragment owner;

	CopiesTextWatcher(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field counts as 1, as the [-]/[+] buttons count it.
		owner.setCopies(TextUtils.isEmpty(s) ? 1 : Integer.valueOf(s.toString()));
	}
}
