/*
 * Settings list for the Group part of an AutoTag. The list has a toggle row that enables groups,
 * plus name and password rows that are counted only while groups are enabled. Tapping the name or
 * password row opens an InputTextDialogFragment with one of two tags. The base class sends that
 * dialog's text-ready and OK callbacks back here, and the tag picks the input filters and the
 * field to update. Each change is written into the shared TagData.Group, copied into the matching
 * row, and followed by saveTag. The host's tag data must be an AutoTag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Group設定画面
 */
public class GroupSettingsFragment extends TagSettingsFragment {
	/**
	 * Dialog tags that tell the name dialog from the password dialog in onTextReady and
	 * applyInputValue.
	 */
	private static final String GROUP_NAME_TAG = new String("DLGTAG_GROUP_NAME");
	private static final String GROUP_PASSWORD_TAG = new String("DLGTAG_GROUP_PASSWORD");
	
	/**
	 * The list rows; null until onActivityCreated, which is why the setters check it.
	 */
	private GroupAdapter adapter;
	
	/**
	 * 8文字以内のASCII文字に制限する入力フィルタを設定
	 * @param dialog
	 * @param editText
	 */
	private void setupNameFilter(InputTextDialogFragment dialog, EditText editText) {
		// LengthFilter runs first and caps input at 8 characters; each accepted insertion is then
		// checked by GroupAsciiFilter.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8), new GroupAsciiFilter(this)});
	}

	/**
	 * AutoTag内のGroupデータを取得する
	 * @return AutoTag内にあるGroupデータの参照渡し
	 */
	private TagData.Group getDataHost() {
		// Returns the live Group object inside the tag data, so edits change it directly; a tag
		// that is not an AutoTag makes the cast throw.
		return ((AutoTag)getTagData()).group;
	}

	/**
	 * 64文字以内に制限し、パスワード入力形式に設定
	 */
	private void setupPasswordFilter(InputTextDialogFragment dialog, EditText editText) {
		// Up to 64 characters, with no character-set filter.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});
		// The password variation hides typed characters, and it takes effect only when combined
		// with TYPE_CLASS_TEXT.
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Group名の表示
	 */
	private void showGroupNameDialog(final String currentValue) {
		// The group-name message is passed as the hint; the image and message arguments are 0.
		showInputDialog(0, R.string.dlg_title_input, R.string.dlg_msg_group_name, 0, currentValue, android.R.string.ok, android.R.string.cancel, GROUP_NAME_TAG);
	}

	/**
	 * GroupName決定ボタン押下時に呼ばれる
	 * @param dialog
	 * @param newValue 設定するGroupName
	 */
	private void setGroupName(InputTextDialogFragment dialog, final String newValue) {
		final TagData.Group owner = getDataHost();
		owner.groupName = newValue;
		if (adapter != null) {
			// Finds the row by its label resource; the row keeps its own copy of the value, so it
			// has to be updated as well as the Group field.
			final ListItem item = findItemByLabel(adapter, R.string.label_group_name);
			item.value = newValue;
			// Redraws the list so the new value appears.
			adapter.notifyDataSetChanged();
		}
		// Persists after every change through the host activity.
		saveTag();
	}

	/**
	 * Group パスワード表示
	 */
	private void showGroupPasswordDialog(final String currentValue) {
		showInputDialog(0, R.string.dlg_title_input, R.string.dlg_msg_group_password, 0, currentValue, android.R.string.ok, android.R.string.cancel, GROUP_PASSWORD_TAG);
	}
	
	/**
	 * Groupパスワードの変更
	 * @param dialog
	 * @param newValue 設定するGroupパスワード
	 */
	private void setGroupPassword(InputTextDialogFragment dialog, final String newValue) {
		final TagData.Group owner = getDataHost();
		owner.groupPassword = newValue;
		if (adapter != null) {
			final ListItem item = findItemByLabel(adapter, R.string.label_group_password);
			item.value = newValue;
			adapter.notifyDataSetChanged();
		}
		saveTag();
	}

	/**
	 * 入力フィールドがアクティブになったときに呼ばれる。
	 */
	@Override
	public void onTextReady(InputTextDialogFragment dialog, EditText editText) {
		String tag;
		tag = dialog.getTag();
		// Tags are compared with equals; a dialog with any other tag gets no filters.
		if(tag.equals(GROUP_NAME_TAG)){
			setupNameFilter(dialog, editText);
			return;
		}
		if(tag.equals(GROUP_PASSWORD_TAG)){
			setupPasswordFilter(dialog, editText);
			return;
		}
	}
	
	@Override
	protected void applyInputValue(InputTextDialogFragment dialog, String value) {
		String tag;
		tag = dialog.getTag();
		// The base class calls this only after the dialog's OK button.
		if(tag.equals(GROUP_NAME_TAG)){
			setGroupName(dialog, value);
			return;
		}
		if(tag.equals(GROUP_PASSWORD_TAG)){
			setGroupPassword(dialog, value);
			return;
		}
	}

	/**
	 * 設定画面初期表示時に呼ばれる
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final TagData.Group host = getDataHost();
		final List<ListItem> items = new ArrayList<ListItem>();
		// The first row shows a checkbox that mirrors isEnable. The other two rows hide their
		// checkboxes with View.GONE and carry the stored values. Order matters, because getCount
		// drops the last two rows when groups are disabled.
		items.add(new ListItem(View.VISIBLE, host.isEnable, R.string.label_group_setting, null));
		items.add(new ListItem(View.GONE, false, R.string.label_group_name, host.groupName));
		items.add(new ListItem(View.GONE, false, R.string.label_group_password, host.groupPassword));
		adapter = new GroupAdapter(getActivity(), R.layout.item_check, items);
		setListAdapter(adapter);
		// Saves once when the screen is shown, even if nothing has changed.
		saveTag();
	}

	/**
	 * リスト項目押下時の処理
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final ListItem item = adapter.getItem(position); 
		if (item.labelRes == R.string.label_group_setting){
			final TagData.Group host = getDataHost();
			// Flips both the row state and the Group flag so they stay in step;
			// notifyDataSetChanged then calls getCount again, which shows or hides the name and
			// password rows.
			final boolean checkState = !item.checked;
			item.checked = checkState;
			host.isEnable = checkState;
			adapter.notifyDataSetChanged();
			saveTag();
		} else if (item.labelRes == R.string.label_group_name) {
			showGroupNameDialog(item.value);
		} else if (item.labelRes == R.string.label_group_password) {
			showGroupPasswordDialog(item.value);
		}
	}
	
	/**
	 * Group画面設定用アダプタークラス
	 */
	private class GroupAdapter extends SettingAdapter {
		public GroupAdapter(final Context context, final int resId, final List<ListItem> items) {
			super(context, resId, items);
		}
		
		@Override
		protected void bindCheckBox(final CheckBox checkBox, final ListItem item) {
			super.bindCheckBox(checkBox, item);
			// The checkbox cannot take focus or clicks, so a tap goes to onListItemClick for the
			// row.
			checkBox.setFocusable(false);
			checkBox.setClickable(false);
		}
		
		@Override
		protected void bindValue(final TextView text, final ListItem item) {
			if (item.labelRes == R.string.label_group_password) {
				// Shows one asterisk per character of the password, e.g. "abc" as "***".
				text.setText(maskPassword(item.value));
			} else {
				super.bindValue(text, item);
			}
		}

		/**
		 * Group設定無効時は名前・パスワードの2行を除いた件数を返す
		 */
		@Override
		public int getCount() {
			// Relies on name and password being the last two of three rows: disabled gives 3 - 2 =
			// 1 row, enabled gives 3.
			return getDataHost().isEnable ? super.getCount() : super.getCount() - 2;
		}

	}
}
