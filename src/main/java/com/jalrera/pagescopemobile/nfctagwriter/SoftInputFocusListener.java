/*
 * When the text field gains focus while the dialog exists, asks the dialog's window to keep the
 * soft keyboard visible. Losing focus changes nothing, and a missing dialog or window is skipped.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class SoftInputFocusListener 
implements View.OnFocusChangeListener
{
	final InputTextDialogFragment dialog;
	SoftInputFocusListener(InputTextDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus && (dialog.getDialog() != null))
		{
			Window window = dialog.getDialog().getWindow(); 
			if(window != null)
			{
				window.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}
}
