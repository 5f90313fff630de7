/*
 * Forwards a negative-button press, with its which value, to the target fragment's onButtonClick.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

class InputTextNegativeListener 
implements android.content.DialogInterface.OnClickListener
{
	final InputTextDialogFragment dialog;
	InputTextNegativeListener(InputTextDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.getCallback().onButtonClick(dialog, which);
	}
}
