/*
 * When the copies EditText gains focus, asks the dialog's window to keep the soft keyboard
 * visible. The request is skipped if the owner has no dialog or the dialog has no window.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;

/**
 * フォーカス取得時にソフトキーボードを表示するリスナー
 */
class CopiesSoftInputFocusListener implements OnFocusChangeListener {
	
	final CopiesDialogFragment owner;

	CopiesSoftInputFocusListener(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && owner.getDialog() != null) {
			// Popup the on-screen keyboard.
			Window window = owner.getDialog().getWindow();
			if (window != null) {
				// ALWAYS_VISIBLE shows the soft keyboard whenever this window receives input
				// focus.
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

}
