/*
 * Forwards a positive-button press, with its which value, to the message dialog's current
 * callback, if one is found.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.DialogInterface;

class MessageDialogPositiveListener 
implements android.content.DialogInterface.OnClickListener
{
	final MessageDialogFragment dialog;
	MessageDialogPositiveListener(MessageDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if(dialog.getCallback() != null)
		{
			dialog.getCallback().onButtonClick(dialog, which);
		}
	}
}
