/*
 * Message dialog set up through its arguments bundle that reports button presses and cancels to a
 * callback. The callback is the target fragment if it implements MessageDialogCallback. Failing
 * that, it is the activity captured in onAttach if that activity implements it; with neither,
 * presses are dropped. onCreateDialog builds an AlertDialog with an optional negative button and
 * either literal or resource message text.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

public class MessageDialogFragment extends DialogFragment {
	
	private static final String TAG = MessageDialogFragment.class.getSimpleName();
	static private final String ICON_ID_KEY = new String("ARG_ICON_ID");
	static private final String TITLE_ID_KEY = new String("ARG_TITLE_ID");
	static private final String MESSAGE_ID_KEY = new String("ARG_MESSAGE_ID");
	static private final String MESSAGE_KEY = new String("ARG_MESSAGE");
	
	static private final String POSITIVE_BUTTON_ID_KEY = new String("ARG_POSITIVE_BUTTON_ID");
	static private final String NEGATIVE_BUTTON_ID_KEY = new String("ARG_NEGATIVE_BUTTON_ID");
	
	/**
	 * Set only in onAttach, from an activity that implements the interface; it stays null
	 * otherwise.
	 */
	private MessageDialogCallback callback = null;

	public interface MessageDialogCallback{
		void onButtonClick(MessageDialogFragment dialog, int which);
	}
	
	/**
	 * The target fragment wins over the activity: an implementing target is used even when the
	 * activity also implements the interface.
	 */
	final MessageDialogCallback getCallback(){
		Fragment parent = this.getTargetFragment();
		if(parent instanceof MessageDialogCallback)
		{
			return (MessageDialogCallback)parent;
		}
		else
		{
			return callback;
		}
	}
	
	/**
	 * A non-null message takes precedence over messageId, and a negativeButtonId of 0 leaves out
	 * the negative button.
	 */
	public static MessageDialogFragment newInstance(
			int iconId, int titleId, int messageId, String message,
			int positiveButtonId, int negativeButtonId)
	{
		Bundle args = new Bundle();
		args.putInt(ICON_ID_KEY, iconId);
		args.putInt(TITLE_ID_KEY, titleId);
		args.putInt(MESSAGE_ID_KEY, messageId);
		args.putString(MESSAGE_KEY, message);
		args.putInt(POSITIVE_BUTTON_ID_KEY, positiveButtonId);
		args.putInt(NEGATIVE_BUTTON_ID_KEY, negativeButtonId);
		
		MessageDialogFragment dialog = new MessageDialogFragment();
		dialog.setArguments(args);

		return dialog;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		if(activity instanceof MessageDialogCallback)
		{
			this.callback = (MessageDialogCallback)activity;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		TagLog.logInfo(TAG, "onCancel()");
		if(getCallback() != null)
		{
			getCallback().onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		
		int iconId = args.getInt(ICON_ID_KEY);
		int titleId = args.getInt(TITLE_ID_KEY);
		int messageId = args.getInt(MESSAGE_ID_KEY);
		String message = args.getString(MESSAGE_KEY);
		int positiveButtonId = args.getInt(POSITIVE_BUTTON_ID_KEY);
		int negativeButtonId = args.getInt(NEGATIVE_BUTTON_ID_KEY);
		
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(iconId);
		builder.setTitle(titleId);
		// For example, a null message with a messageId shows the resource string, while an already
		// formatted string is shown as is.
		if(message == null){
			builder.setMessage(messageId);
		}else {
			builder.setMessage(message);
		}
		
		
		builder.setPositiveButton(positiveButtonId, new MessageDialogPositiveListener(this));
		if(negativeButtonId != 0){
			builder.setNegativeButton(negativeButtonId, new MessageDialogNegativeListener(this));
		}
		
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(this.isCancelable());
		return dialog;
		
	}
}
