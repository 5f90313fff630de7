/*
 * Writes the tag data from the start intent to an NFC tag the user touches, once a confirmation
 * dialog is accepted. onNewIntent records the touched Tag and shows the confirmation unless a
 * dialog is already open. Accepting runs handleWriteConfirm, which picks a plain NDEF write or a
 * format-and-write from the tag's tech list and follows the read-only checkbox. On success it
 * saves the written data to shared preferences and shows the completion dialog. Both fields are
 * kept in the instance state, and dialog results are routed by fragment tag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.widget.CheckBox;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class WriteActivity extends ReadWriterBaseActivity {

	private static final String LOG_TAG = WriteActivity.class.getName();
	
	static private final String WRITE_TAG_KEY = new String("KEY_WRITE_TAG");
	static private final String TOUCH_TAG_KEY = new String("KEY_TOUCH_TAG");
	
	static private final String WRITE_CONFIRM_DIALOG_TAG = 
			new String("DLGTAG_WRITE_CONFIRM");
	
	static private final String WRITE_COMPLETE_DIALOG_TAG = 
			new String("DLGTAG_WRITE_COMPLETE");
	static private final String WRITE_NG_DIALOG_TAG = 
			new String("DLGTAG_WRITE_NG");
	
	static private final String WRITE_NG_SIZE_OVER_DIALOG_TAG = 
			new String("DLGTAG_WRITE_NG_SIZE_OVER");
	
	static private final String WRITE_NG_CANNOT_WRITABLE_DIALOG_TAG = 
			new String("DLGTAG_WRITE_NG_CANNOT_WRITABLE");
	
	/**
	 * The data to write; if the start intent carries none, onCreate finishes the activity.
	 */
	private TagData mWriteTag;
	/**
	 * The last touched tag, cleared when it is used or when the confirmation is cancelled, so a
	 * later confirmation cannot reuse it.
	 */
	private Tag mTouchTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		
		// A fresh start reads the data from the intent, while a recreation restores both fields
		// from the bundle.
		if(savedInstanceState == null){
			mWriteTag = (TagData)getIntent().getSerializableExtra(EXTRA_TAG_KEY);
			if(mWriteTag == null)
			{
				TagLog.logError(LOG_TAG, "mWriteTag == null");
				finish();
			}
			else
			{
				TagLog.logInfo(LOG_TAG, mWriteTag.toString());
			}
		}
		else{
			mWriteTag = (TagData)savedInstanceState.getSerializable(WRITE_TAG_KEY);
			mTouchTag = savedInstanceState.getParcelable(TOUCH_TAG_KEY);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		//タッチされたタグを設定
		mTouchTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		
		//ダイアログ表示中の場合は処理しない
		if(isDialogShowing())
		{
			TagLog.logInfo(LOG_TAG, "ダイアログ表示中は処理しない");
		}
		else{
			// Nothing is written until the confirmation is accepted.
			showWriteConfirmDialog();
		}
	}
	
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		mWriteTag = (TagData)savedInstanceState.getSerializable(WRITE_TAG_KEY);
		mTouchTag = savedInstanceState.getParcelable(TOUCH_TAG_KEY);
	}

	@Override
	protected void onSaveInstanceState (Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putSerializable(WRITE_TAG_KEY, mWriteTag);
		outState.putParcelable(TOUCH_TAG_KEY, mTouchTag);
	}
	
	/**
	 * An open dialog under any of these five tags counts as showing; otherwise the base class
	 * decides. For example, an open size-over error stops a new touch from showing a confirmation.
	 */
	@Override
	protected boolean isDialogShowing(){
		
		if((getFragmentManager().findFragmentByTag(WRITE_CONFIRM_DIALOG_TAG) != null) ||
			(getFragmentManager().findFragmentByTag(WRITE_COMPLETE_DIALOG_TAG) != null) ||
			(getFragmentManager().findFragmentByTag(WRITE_NG_DIALOG_TAG) != null) ||
			(getFragmentManager().findFragmentByTag(WRITE_NG_SIZE_OVER_DIALOG_TAG) != null) ||
			(getFragmentManager().findFragmentByTag(WRITE_NG_CANNOT_WRITABLE_DIALOG_TAG) != null)){
				
				return true;
		}
		return super.isDialogShowing();
	}
	
	@Override
	protected void onDialogPositive(MessageDialogFragment dialog) {
		// The confirmation runs the write, completion goes to the main menu, the three error tags
		// finish the activity, and unknown tags go to the base class.
		if(WRITE_CONFIRM_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleWriteConfirm(dialog);
		}
		else if(WRITE_COMPLETE_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleWriteComplete(dialog);
		}
		else if(WRITE_NG_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else if(WRITE_NG_SIZE_OVER_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else if(WRITE_NG_CANNOT_WRITABLE_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else{
			super.onDialogPositive(dialog);
		}
	}
	
	@Override
	protected void onDialogNegative(MessageDialogFragment dialog)
	{
		// The three error dialogs finish the activity on either button. The completion dialog's
		// negative button falls through to the base class.
		if(WRITE_NG_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else if(WRITE_NG_SIZE_OVER_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else if(WRITE_NG_CANNOT_WRITABLE_DIALOG_TAG.equals(dialog.getTag()))
		{
			handleErrorDialog(dialog);
		}
		else if(WRITE_CONFIRM_DIALOG_TAG.equals(dialog.getTag()))
		{
			// Dropping the touched tag means the user must touch a tag again before another write.
			mTouchTag = null;
			super.onDialogNegative(dialog);
		}
		else{
			super.onDialogNegative(dialog);
		}
	}
	
	private boolean isReadOnlyChecked()
	{
		return ((CheckBox)findViewById(R.id.cb_do_read_only)).isChecked();
	}
	
	/**
	 * Writes to a tag that is already NDEF formatted. Returns true only if the write succeeds, and
	 * also the lock when the read-only checkbox is set. Every false path has already shown its own
	 * error dialog. The finally block closes the connection only if it is open.
	 */
	private boolean writeNdef(Tag tag, TagData writeTag){
		Ndef ndef = null;
		try {
			NdefMessage message = writeTag.createWriteMessage();
			ndef = Ndef.get(tag);
			// Writability is checked before connect, so a read-only tag gets its own dialog
			// without a connection being opened.
			if(!ndef.isWritable())
			{
				showCannotWritableDialog();
				return false;
			}else{
				ndef.connect();
				int messageSize = message.toByteArray().length;
				int maxSize = ndef.getMaxSize();
				// Compares bytes. For example, a 200-byte message on a tag whose getMaxSize is 137
				// shows the size-over dialog with 200 and 137 and writes nothing.
				if(maxSize < messageSize)
				{
					showSizeOverError(messageSize ,maxSize);
					return false;
				}
				ndef.writeNdefMessage(message);
				// The lock comes after the data write, so if makeReadOnly returns false the data
				// stays written but a write error is shown.
				if(isReadOnlyChecked())
				{
					if(!ndef.makeReadOnly())
					{
						showWriteErrorDialog();
						return false;
					}
					else{
						return true;
					}
				}else{
					return true;
				}
			}
		}catch (IOException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(IOException)");
			showWriteErrorDialog();
			return false;
		} catch (FormatException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(FormatException)");
			showWriteErrorDialog();
			return false;
		} catch (TagData.TagDataException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(TagDataException)");
			showWriteErrorDialog();
			return false;
		} finally{
			try {
				if((ndef != null) && ndef.isConnected()){
					ndef.close();
				}
			} catch (IOException e) {
				TagLog.logInfo(LOG_TAG, "close失敗(IOException)");
			}
		}
	}
	
	/**
	 * For tags not yet NDEF formatted: formats the tag and writes the message in one step, making
	 * it read-only when the checkbox is set. Returns false after showing the write error dialog on
	 * any exception.
	 */
	private boolean formatNdef(Tag tag, TagData writeTag){
		NdefFormatable formatable = null;
		try {
			NdefMessage message = writeTag.createWriteMessage();
			formatable = NdefFormatable.get(tag);
			formatable.connect();
			if(isReadOnlyChecked()){
				formatable.formatReadOnly(message);
			}else{
				formatable.format(message);
			}
			return true;
		}catch (IOException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(IOException)");
			showWriteErrorDialog();
			return false;
		} catch (FormatException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(FormatException)");
			showWriteErrorDialog();
			return false;
		} catch (TagData.TagDataException e) {
			TagLog.logInfo(LOG_TAG, "書き込み失敗(TagDataException)");
			showWriteErrorDialog();
			return false;
		} finally{
			try {
				if((formatable != null) && formatable.isConnected()){
					formatable.close();
				}
			} catch (IOException e) {
				TagLog.logInfo(LOG_TAG, "close失敗(IOException)");
			}
		}
	}
	
	/**
	 * Clears mTouchTag before writing, so each touch is used for at most one write attempt. Ndef
	 * is tried before NdefFormatable, and a tag with neither shows the write error. On success the
	 * data is saved under PREV_WRITE_TAG_PREF_KEY, the same preferences DataListButtonListener
	 * loads from.
	 */
	private void handleWriteConfirm(MessageDialogFragment dialog){
		boolean result;
		if(mTouchTag != null)
		{
			Tag tag = mTouchTag;
			mTouchTag = null;	
			List<String> techList = Arrays.asList(tag.getTechList());
			if(techList.contains(Ndef.class.getName())){
				result = writeNdef(tag, mWriteTag);
			}else if(techList.contains(NdefFormatable.class.getName())){
				result = formatNdef(tag, mWriteTag);
			}
			else{
				TagLog.logInfo(LOG_TAG, "NDEF書き込み/フォーマット不可能");
				showWriteErrorDialog();
				return;
			}
			
			// A failed write has already shown its dialog, so nothing is saved and no completion
			// is shown.
			if(!result){
				return;
			}
			SharedPreferences prefs = getSharedPreferences
					(PREV_WRITE_TAG_PREF_KEY, MODE_PRIVATE);
			try {
				mWriteTag.save(prefs);
			} catch (TagData.TagDataException e) {
				TagLog.logError(LOG_TAG, "書き込み情報の保存に失敗");
				showWriteErrorDialog();
				return;
			}
			showWriteCompleteDialog();
		}
		else{
			TagLog.logError(LOG_TAG, "mTouchTag == null");
			showWriteErrorDialog();
		}
	}
	
	private void handleErrorDialog(MessageDialogFragment dialog){
		finish();
	}
	
	private void showWriteErrorDialog(){
		
		showDialogFromResource(R.string.dlg_msg_error_write, 
				true, WRITE_NG_DIALOG_TAG);
	}
	
	private void showSizeOverError(int messageSize, int maxSize)
	{
		// Fills the format string with the message size first and the tag capacity second.
		String message = String.format(getText(R.string.dlg_msg_error_write_size_over).toString(),
				messageSize, maxSize);
		
		showErrorDialog(message, 
				true, WRITE_NG_SIZE_OVER_DIALOG_TAG);
	}
	
	private void showCannotWritableDialog(){
	
		showDialogFromResource(R.string.dlg_msg_error_write_cannot_writable, 
				true, WRITE_NG_CANNOT_WRITABLE_DIALOG_TAG);
	}
	
	
	private void showWriteConfirmDialog(){ 
	
		int msg_id;
		boolean isReadOnly = ((CheckBox)findViewById(R.id.cb_do_read_only)).isChecked(); 
		
		// The confirmation text matches the read-only checkbox, which decides whether the tag will
		// be locked.
		if(isReadOnly)
		{
			msg_id = R.string.dlg_msg_validate_tag_write_read_only;
		}else{
			msg_id = R.string.dlg_msg_validate_tag_write;
		}
		
		showAlertDialog(android.R.drawable.ic_dialog_info, R.string.dlg_title_write_complete, 
				msg_id, null, 
				android.R.string.ok, android.R.string.cancel, true,WRITE_CONFIRM_DIALOG_TAG);
	}
	
	
	private void showWriteCompleteDialog(){
		
		showAlertDialog(android.R.drawable.ic_dialog_info, R.string.dlg_title_write_complete, 
				R.string.dlg_msg_write_complete, null, 
				R.string.dlg_button_moveto_mainmenu, R.string.dlg_button_continue, true,
				WRITE_COMPLETE_DIALOG_TAG);
		
	}
	
	private void handleWriteComplete(MessageDialogFragment dialog){
		navigateToMainMenu();
	}
	
	/**
	 * CLEAR_TOP together with SINGLE_TOP goes back to a MainMenuActivity already in the task. It
	 * removes the activities above it and hands it the intent instead of creating a new instance.
	 */
	private void navigateToMainMenu(){
		
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(intent);
	}
}
