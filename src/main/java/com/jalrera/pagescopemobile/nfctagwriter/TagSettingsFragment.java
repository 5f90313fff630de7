/*
 * Base list fragment for the tag settings screens. onAttach picks up the activity as TagDataHost,
 * and getTagData and saveTag expose it to subclasses. It shows text-input, choice and copies
 * dialogs with itself as target fragment. Their positive-button callbacks become protected hooks
 * (applyInputValue, onAlertConfirmed, onCopiesConfirmed) for subclasses to override.
 * createNextDialog runs validateValue and builds an error dialog when it returns a message.
 * SettingAdapter and ListItem give subclasses a row model with a checkbox, a label and a value,
 * plus bind steps they can override.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.util.List;

/**
 * タグ設定画面の基底リストフラグメント
 */
public class TagSettingsFragment extends ListFragment implements
		InputTextDialogFragment.InputTextDialogCallback, ChoiceDialogFragment.ChoiceListener, CopiesDialogFragment.CopiesListener {
	
	/**
	 * Tag Data を持つクラスの参照へアクセスするためのinterface
	 */
	public interface TagDataHost {
		/**
		 * Tag Dataを取得するメソッド
		 * @return タグに彫り込むデータ
		 */
		TagData getTagData();
		
		/**
		 * タグ書き込み操作的なメソッド
		 */
		void saveTag();
	}
	
	/** ログ用タグ */
	private static final String logTag = TagSettingsFragment.class.getSimpleName();
	
	/** タグに彫り込むデータを含むクラス */
	private TagDataHost host;

	/**
	 * TagData取得メソッド
	 * @return タグに彫り込むデータ
	 * @see TagDataHost#getTagData()
	 */
	protected TagData getTagData() {
		// host stays null if the attached activity is not a TagDataHost, and this call then throws
		// NullPointerException.
		return getDataHost().getTagData();
	}

	/**
	 * エラーメッセージを表示するfragmentを生成
	 * @param message エラーメッセージ
	 * @return エラーメッセージを表示するfragment
	 */
	protected MessageDialogFragment createErrorDialog(final String message) {
		// Builds an error dialog with the error title, the given text and an OK button; the
		// remaining resource arguments are 0.
		return MessageDialogFragment.newInstance(0, R.string.dlg_title_error,
				0, message, android.R.string.ok, 0);
	}

	/**
	 * リストアイテムの検索
	 * @param adapter ListItemを含んだArrayAdapter
	 * @param labelResId 表示ラベルId
	 * @return ListItem;見つからない場合null
	 */
	protected ListItem findItemByLabel(final SettingAdapter adapter, final int labelResId) {
		ListItem item = null;
		// Scans only up to adapter.getCount, so rows that an adapter leaves out through a smaller
		// count are not found and the result is null.
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			if (adapter.getItem(i).labelRes == labelResId) {
				item = adapter.getItem(i);
				break;
			}
		}
		return item;
	}

	/**
	 * 入力値チェック
	 * @param dialog
	 * @param value
	 * @return エラーメッセージ;エラーがない場合null
	 */
	protected String validateValue(final InputTextDialogFragment dialog, final String value) {
		// The default accepts every value; subclasses override this to return an error message.
		return null;
	}

	protected void showAlertDialog(int iconId, int titleId, int itemsId, int checkedItem, int positiveButtonId, String tag) {
		// checkedItem is the index selected at first; the user's choice comes back through
		// onChoiceSelected.
		DialogFragment dialog = ChoiceDialogFragment.newInstance(iconId, titleId, itemsId, checkedItem, positiveButtonId);
		showDialog(dialog,tag);
	}

	/**
	 * 入力ダイアログ表示
	 * @param imageId
	 * @param titleId ダイアログタイトルID
	 * @param hintId
	 * @param msgId
	 * @param value 入力フィールド値
	 * @param positiveId ポジティブボタンID
	 * @param negativeId ネガティブボタンID
	 * @param tag
	 */
	protected void showInputDialog(final int imageId, final int titleId, final int hintId, final int msgId, 
			final String value, final int positiveId, final int negativeId, final String tag) {
		final InputTextDialogFragment dialog = InputTextDialogFragment.newInstance(
				imageId, titleId, hintId, msgId,
				value, positiveId, negativeId);
		showDialog(dialog, tag);
	}

	/**
	 * 印刷部数選択ダイアログ表示
	 * @param copies 印刷部数
	 * @param tag ダイアログ用タグ
	 */
	protected void showCopiesDialog(final int copies, final String tag) {
		final CopiesDialogFragment dialog = CopiesDialogFragment.newInstance(copies);
		showDialog(dialog, tag);
	}
	
	/**
	 * ダイアログ表示
	 * @param dialog
	 * @param tag
	 */
	protected void showDialog(final DialogFragment dialog, final String tag) {
		// Setting this fragment as the target lets the dialog's getCallback-style lookup reach the
		// listener methods below.
		dialog.setTargetFragment(this, 0);
		dialog.show(getActivity().getFragmentManager(), tag);
	}
	
	/**
	 * 設定値入力時の確認ダイアログ押下時処理
	 */
	@Override
	public void onButtonClick(final InputTextDialogFragment dialog, final int which) {
		// Only OK applies the entered value; any other button leaves the settings unchanged.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			applyInputValue(dialog, dialog.getValue());
		}
	}
	
	/**
	 * 設定値入力時の確認ダイアログが表示された時
	 */
	@Override
	public void onTextReady(final InputTextDialogFragment dialog,
			final EditText editText) {
		
	}
	
	/**
	 * 確認メッセージのOKボタン押下時処理
	 */
	@Override
	public void onChoiceSelected(ChoiceDialogFragment dialog, int which) {
		if (which == AlertDialog.BUTTON_POSITIVE) {
			// Passes the selected index to the subclass hook.
			onAlertConfirmed(dialog, dialog.getCheckedItem());
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void onAlertConfirmed(ChoiceDialogFragment dialog, int checkedItem) {

	}

	@Override
	public void onCopiesSelected(final CopiesDialogFragment dialog, final int which) {
		if (which == AlertDialog.BUTTON_POSITIVE) {
			// Reads the count stored in the dialog's arguments.
			onCopiesConfirmed(dialog, dialog.getCopies());
		}
	}
	
	protected void onCopiesConfirmed(final CopiesDialogFragment dialog,	final int copies) {
		
	}

	/**
	 * パスワード表示を*で行う
	 * @param password パスワード
	 * @return 文字数と同じ数の*文字列
	 */
	protected String maskPassword(final String password) {
		// Adds one asterisk per character, so null or empty gives "" and "pass" gives "****".
		String str = new String("");
		if (!TextUtils.isEmpty(password)) {
			for (int i = 0, max = password.length(); i < max; i++) {
				str += "*";
			}
		}
		return str;
	}

	protected void saveTag() {
		getDataHost().saveTag();
	}

	protected void applyInputValue(InputTextDialogFragment dialog, String value) {

	}
	
	@Override
	public DialogFragment createNextDialog(final InputTextDialogFragment dialog, final String value) {
		DialogFragment nextDialog = null;
		// A non-null message means the value is invalid; the error dialog's target is the input
		// dialog, not this fragment.
		final String errorMessage = validateValue(dialog, value);
		if (errorMessage != null) {
			TagLog.logInfo(logTag, "onCheckValue : チェックNG : value = " + value);
			nextDialog = createErrorDialog(errorMessage);
			nextDialog.setTargetFragment(dialog, 0);
		}
		// null means no follow-up dialog is needed.
		return nextDialog;
	}
	/**
	 * リストアイテム用クラス
	 */
	protected static class ListItem {
		/**
		 * Visibility of the row's checkbox, as a View constant such as VISIBLE or GONE.
		 */
		int visibility;
		/** チェックボックスのチェック状態 */
		boolean checked;
		/**
		 * String resource used as the label and as the lookup key for findItemByLabel.
		 */
		int labelRes;
		/**
		 * Text shown in the value column; bindValue may show it masked.
		 */
		String value;
		
		ListItem(final int visibility, final boolean checked, final int labelRes, final String value) {
			this.visibility = visibility;
			this.checked = checked;
			this.labelRes = labelRes;
			this.value = value;
		}
	}
	
	/**
	 * 設定画面表示用アダプタクラス
	 */
	protected class SettingAdapter extends ArrayAdapter<ListItem> {
		/**
		 * Layout inflated for each new row.
		 */
		private int layoutResId;
		public SettingAdapter(final Context context, final int resId, final List<ListItem> items) {
			super(context, resId, items);
			layoutResId = resId;
		}
		
		/**
		 * CheckBoxの表示、非表示表示制御
		 * @param checkBox
		 * @param item
		 */
		protected void bindCheckBox(final CheckBox checkBox, final ListItem item) {
			checkBox.setChecked(item.checked);
			checkBox.setVisibility(item.visibility);
		}

		/**
		 * 設定値表示処理
		 * @param text
		 * @param item
		 */
		protected void bindValue(final TextView text, final ListItem item) {
			text.setText(item.value);
		}
		
		/**
		 * ラベル表示
		 * @param tvItemLabel
		 * @param item
		 */
		protected void bindLabel(final TextView tvItemLabel, final ListItem item) {
			tvItemLabel.setText(item.labelRes);
		}

		/**
		 * リスト行の表示設定
		 * @param position
		 * @param convertView
		 * @param parent
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is passed in, and inflates a new row only when
			// none is given.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(layoutResId, null);
			}
			final ListItem item = getItem(position);
			// Every row layout must contain checkBox1, tvItemLabel and tvItemValue; the bind
			// methods are where subclasses change how a row looks.
			bindCheckBox(convertView.findViewById(R.id.checkBox1), item);
			bindLabel(convertView.findViewById(R.id.tvItemLabel), item);
			bindValue(convertView.findViewById(R.id.tvItemValue), item);
			return convertView;
		}
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// host is left null when the activity is not a TagDataHost.
		if (activity instanceof TagDataHost) {
			host = (TagDataHost)activity;
		}
	}
	
	private TagDataHost getDataHost() {
		return host;
	}
}
