/*
 * Handles OK in the text dialog by asking the target for a follow-up dialog built from the current
 * text. If none comes back, the press is reported through onButtonClick. Otherwise this dialog is
 * removed and the next one is shown in the same transaction.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

class InputTextPositiveListener 
implements android.content.DialogInterface.OnClickListener
{
	final InputTextDialogFragment dialog;
	InputTextPositiveListener(InputTextDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
		//ボタンが押されたことをすぐ通知しない（呼び出し元で次の処理を行うから）
		//つまり、nullが返ってきたら通知する
		DialogFragment afterDialog = 
				dialog.getCallback().createNextDialog(dialog, dialog.getValue());
		
		if(afterDialog == null)
		{
			dialog.getCallback().onButtonClick(dialog, which);
		}
		else
		{
			FragmentTransaction transaction = 
					dialog.getActivity().getFragmentManager().beginTransaction();
			//自分自身を消す
			transaction.remove(dialog);
			// Putting the swap on the back stack lets Back undo it, which brings this dialog back
			// and removes the next one.
			transaction.addToBackStack(null);
			afterDialog.show(transaction, afterDialog.getClass().getSimpleName());
		}
	}
}
