/*
 * Text-entry dialog that keeps all its settings in its arguments bundle, so they survive
 * recreation. newInstance stores the resource ids and the initial text, and onCreateDialog reads
 * them back and inflates the input layout. It also attaches focus and text-change listeners and
 * hands the EditText to the target fragment through onTextReady. The target fragment must
 * implement InputTextDialogCallback, because getCallback casts it without checking. Button presses
 * and cancels reach that callback through the separate listener classes.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

public class InputTextDialogFragment extends DialogFragment {
	
	private static final String TAG = InputTextDialogFragment.class.getSimpleName();
	
	private static final String ICON_ID_KEY = new String("ARG_ICON_ID");
	private static final String TITLE_ID_KEY = new String("ARG_TITLE_ID");
	private static final String MESSAGE_ID_KEY = new String("ARG_MESSAGE_ID");
	private static final String VALUE_KEY = new String("ARG_VALUE");
	private static final String HINT_ID_KEY = new String("ARG_HINT_ID");
	private static final String POSITIVE_BUTTON_ID_KEY = new String("ARG_POSITIVE_BUTTON_ID");
	private static final String NEGATIVE_BUTTON_ID_KEY = new String("ARG_NEGATIVE_BUTTON_ID");
	
	/**
	 * A hintId or negativeButtonId of 0 means none in onCreateDialog. value must be non-null,
	 * because onCreateDialog calls value.length() on it.
	 */
	public static InputTextDialogFragment newInstance(int iconId, int titleId, int messageId,
			int hintId, String value,
			int positiveButtonId, int negativeButtonId){
		
		Bundle args = new Bundle();
		
		
		args.putInt(ICON_ID_KEY, iconId);
		args.putInt(TITLE_ID_KEY, titleId);
		args.putInt(MESSAGE_ID_KEY, messageId);
		args.putInt(HINT_ID_KEY, hintId);
		args.putString(VALUE_KEY, value);
		args.putInt(POSITIVE_BUTTON_ID_KEY, positiveButtonId);
		args.putInt(NEGATIVE_BUTTON_ID_KEY, negativeButtonId);
		
		InputTextDialogFragment dialog = new InputTextDialogFragment();
		dialog.setArguments(args);

		return dialog;
	}
	
	/**
	 * createNextDialog lets the target chain another dialog after OK: returning null ends the flow
	 * through onButtonClick, while returning a dialog replaces this one.
	 */
	public interface InputTextDialogCallback{

		void onButtonClick(InputTextDialogFragment dialog, int which);
		DialogFragment createNextDialog(InputTextDialogFragment dialog, String value);
		void onTextReady(InputTextDialogFragment dialog, EditText edit);
	}
	
	//内部テキスト更新用メソッド
	final void setValue(String value){
		// Storing the text in the arguments means getValue and a recreated dialog both see the
		// latest stored value.
		getArguments().putString(VALUE_KEY, value);
	}
	
	//コールバック管理用オブジェクト（呼び出し元をすべてコールバックとして使用する）
	final InputTextDialogCallback getCallback(){
		// Gives null when no target fragment was set; a target that does not implement the
		// interface fails the cast.
		return (InputTextDialogCallback)getTargetFragment();
	}
	
	public String getValue(){
		return getArguments().getString(VALUE_KEY);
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
		int hintId = args.getInt(HINT_ID_KEY);
		String value = args.getString(VALUE_KEY);
		int positiveButtonId = args.getInt(POSITIVE_BUTTON_ID_KEY);
		int negativeButtonId = args.getInt(NEGATIVE_BUTTON_ID_KEY);
		
		LayoutInflater inflater = 
				(LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.dialog_input_text, null);
		TextView text = layout.findViewById(R.id.textView1);
		text.setText(messageId);
		
		EditText edit = layout.findViewById(R.id.editText1);
		
		// A hint id of 0 is skipped, since 0 is not a valid resource id.
		if(hintId != 0)
		{
			edit.setHint(hintId);
		}
		
		//内容の設定・カーソル移動
		edit.setText(value);
		// Puts the cursor after the last character; for "abc" it lands at index 3.
		edit.setSelection(value.length());
		
		//ある程度は保存のためのリスナを設定
		//フォーカス変化に応じでIMEの表示を変更するリスナ
		edit.setOnFocusChangeListener(new SoftInputFocusListener(this));
		//テキストの変更を反映するリスナ
		edit.addTextChangedListener(new InputTextWatcher(this));
		
		//アプリが決定のタイミングでテキストを読み出すためコールバックにオブジェクト受け渡し
		getCallback().onTextReady(this, edit);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(iconId);
		builder.setTitle(titleId);
		builder.setPositiveButton(positiveButtonId, 
				new InputTextPositiveListener(this));
		// A negativeButtonId of 0 leaves the dialog with only the positive button.
		if(negativeButtonId != 0){
			builder.setNegativeButton(negativeButtonId,
					new InputTextNegativeListener(this));
		}
		builder.setView(layout);
		
		Dialog dialog = builder.create();
		// A touch outside cancels the dialog only when the fragment is cancelable, and that cancel
		// then reaches onCancel.
		dialog.setCanceledOnTouchOutside(isCancelable());
		return dialog;
	}
}
