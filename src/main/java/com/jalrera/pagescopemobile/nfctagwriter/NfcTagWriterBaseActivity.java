package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;

/**
 * NFCタグ書き込み・読み取りアクティビティ
 * 
 * <P>
 * NFC関わるActivityクラスはこのクラスを継承して下さい
 */
public class NfcTagWriterBaseActivity extends Activity implements
		MessageDialogFragment.MessageDialogCallback {

	/** extraのキー値保持用 */
	protected static final String EXTRA_TAG_KEY = new String("EXTRA_TAG");

	/** Nfcアダプタ */
	protected NfcAdapter nfcAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// NFCのアダプタを取得
		NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		// The adapter is null on devices without NFC. Every later use checks for null.
		nfcAdapter = manager.getDefaultAdapter();
	}

	/**
	 * 
	 * ダイアログを生成し、表示する
	 * 
	 * @param fragment ダイアログのFragment
	 * @param cancelable キャンセル可否
	 * @param tag Fragmentのタグ名
	 */
	private void showDialog(DialogFragment fragment, boolean cancelable, String tag) {
		fragment.setCancelable(cancelable);
		fragment.show(getFragmentManager(), tag);
	}

	/**
	 * 
	 * ダイアログを生成し、表示します。
	 * @param iconId ダイアログアイコン
	 * @param titleId タイトル
	 * @param infoId インフォメーションのリソースID
	 * @param msg メッセージ文
	 * @param btn1Id ボタン文字のリソースID
	 * @param btn2Id ボタン文字のリソースID
	 * @param cancelable キャンセル可否
	 * @param tag Fragmentのタグ名
	 */
	protected void showAlertDialog(int iconId, int titleId, int infoId,
			String msg, int btn1Id, int btn2Id, boolean cancelable, String tag) {
		showDialog(MessageDialogFragment.newInstance(iconId, titleId, infoId,
				msg, btn1Id, btn2Id), cancelable, tag);
	}

	protected static final String PREV_WRITE_TAG_PREF_KEY = new String(
			"PREF_PREV_WRITE_TAG");

	/** エラーのダイアログTag名 */
	protected static final String ERROR_DIALOG_TAG = new String(
			"DLGTAG_ERROR_COMMON");

	/**
	 * ダイアログを生成し、エラーメッセージを表示します。
	 * 
	 * @param id メッセージ文のResourceIDをセットして下さい
	 * @param cancelable キャンセル可否
	 * @param tag Fragmentのタグ名
	 */
	protected void showDialogFromResource(int id, boolean cancelable, String tag) {
		showErrorDialog(getText(id).toString(), cancelable, tag);
	}

	@Override
	public void onButtonClick(MessageDialogFragment dialog, int buttonType) {
		if (buttonType == DialogInterface.BUTTON_POSITIVE) {
			onDialogPositive(dialog);
		} else {
			// Every button other than positive, including neutral, takes the negative path.
			onDialogNegative(dialog);
		}

	}

	/**
	 * ダイアログを生成し、エラーメッセージを表示します。
	 * 
	 * @param text メッセージ文
	 * @param cancelable キャンセル可否
	 * @param tag Fragmentのタグ名
	 */
	protected void showErrorDialog(String text, boolean cancelable, String tag) {
		// Zero for the info and second-button IDs means only a single OK button is requested.
		showAlertDialog(android.R.drawable.ic_dialog_info,
				R.string.dlg_title_error, 0, text, android.R.string.ok, 0,
				cancelable, tag);
	}

	/**
	 * ポジティブボタンが押された場合に呼び出されるコールバック
	 * 
	 * @param dialog {@link MessageDialogFragment}
	 */
	protected void onDialogPositive(MessageDialogFragment dialog) {
		// Only the common error dialog reacts, and both of its buttons finish the activity.
		if (ERROR_DIALOG_TAG.equals(dialog.getTag())) {
			onErrorDialogDismissed(dialog);
		}
	}

	/**
	 * ネガティブボタンが押された場合のコールバック
	 * 
	 * @param dialog {@link MessageDialogFragment}
	 */
	protected void onDialogNegative(MessageDialogFragment dialog) {
		if (ERROR_DIALOG_TAG.equals(dialog.getTag())) {
			onErrorDialogDismissed(dialog);
		}
	}

	/**
	 * 一般的な最低限エラーダイアログ表示
	 */
	protected void showCommonErrorDialog() {
		showDialogFromResource(R.string.dlg_msg_error_common, true,
				ERROR_DIALOG_TAG);
	}

	/**
	 * エラーダイアログが終了した際の処理
	 * 
	 * @param dialog {@link MessageDialogFragment}
	 */
	protected void onErrorDialogDismissed(MessageDialogFragment dialog) {
		// エラーの場合は処理を終了する
		finish();
	}

	@Override
	protected void onPause() {
		// disableForegroundDispatchを使用してNFCインテントのフォアグラウンドディスパッチを無効にする
		super.onPause();

		if (null != nfcAdapter) {
			// Foreground dispatch may only stay enabled while the activity is resumed, so it is
			// released on every pause.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (null != nfcAdapter) {
			// 現在実行中のアクティビティでフォアグラウンドディスパッチを有効にする
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass())
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

			// Null filters and tech lists send every discovered tag to this activity while it is
			// in the foreground.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, null,
					null);
		}
	}
}
