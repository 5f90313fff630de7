/*
 * Hosts the tag settings screen, where four action bar tabs swap a settings fragment into the tab
 * content area, all editing the one TagData this activity holds and hands out through getTagData.
 * On first start the tag arrives as a serializable intent extra; after recreation it is restored
 * from saved state together with the selected tab. The write button's listener and saveTag work
 * from the same tag, and saveTag shows the byte size of the message it builds.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * タグデータ選択画面用のアクティビティ
 */
public class DataListActivity extends NfcTagWriterBaseActivity implements
		ActionBar.TabListener, TagSettingsFragment.TagDataHost {
	private static final String TAG = DataListActivity.class.getName();

	/** KEY値保持用 */
	private static final String TAG_KEY = new String("KEY_TAG");

	/** KEY値保持用 */
	private static final String CURRENT_TAB_KEY = new String("KEY_CURRENT_TAB");

	/** タグデータクラス */
	TagData tagData;

	/** タブのフラグ保持用 */
	private int currentTabId = 0;
	
	/** 再生成時に初回側での実生成を回避する設定指定 */
	private boolean ignoreTabReplace = false;

	/**
	 * タブ指定に合わせてFragmentの切替を実施する
	 * 
	 * @param ft FragmentTransaction
	 * @param fragment 置き換え用Fragment
	 * @param tabId タブID
	 */
	@SuppressWarnings("deprecation")
	private void replaceTabFragment(FragmentTransaction ft, Fragment fragment, int tabId) {
		// Set only when onCreate restores saved state, the flag makes exactly one selection
		// callback a no-op and then clears itself, so later tab changes replace the fragment as
		// usual.
		if (ignoreTabReplace) {
			ignoreTabReplace = false;
			TagLog.logInfo(TAG, "replaceTabFragment 無視");
		} else {
			// The passed transaction is not used; a new one is begun and committed here, and the
			// tab index is recorded only after that commit.
			ft = getFragmentManager().beginTransaction();
			// 置き換え処理
			ft.replace(R.id.tabcontent, fragment);
			ft.commit();
			currentTabId = tabId;
		}
	}

	/**
	 * 自動スタートアプリの中の基本設定項目読み取り用
	 * 
	 * @return 基本設定項目
	 */
	final TagData.Basic getBasicData() {
		// Casts without checking, so the held tag must be an AutoTag or this throws
		// ClassCastException.
		return ((AutoTag) this.tagData).basic;
	}

	@Override
	public TagData getTagData() {
		return this.tagData;
	}

	@Override
	public void saveTag() {
		NdefMessage message;
		try {
			message = this.tagData.createWriteMessage();
			// Size is the byte length of the whole NDEF message, filled into the msg_msg_size
			// format; a TagDataException instead shows the common error dialog, whose dismissal
			// finishes the activity.
			int size = message.toByteArray().length;
			String msgFormat = getText(R.string.msg_msg_size).toString();
			TextView dataSize = findViewById(R.id.tvDataSize);
			dataSize.setText(String.format(msgFormat, Integer.valueOf(size)));
		} catch (TagData.TagDataException e) {
			showCommonErrorDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_datalist);

		if (null == savedInstanceState) {
			Intent intent = getIntent();
			tagData = (TagData) intent.getSerializableExtra(EXTRA_TAG_KEY);
			TagLog.logInfo(TAG, tagData.toString());
		} else {
			tagData = (TagData) savedInstanceState.getSerializable(TAG_KEY);

			// タブのフラグ保持用
			currentTabId = savedInstanceState.getInt(CURRENT_TAB_KEY);
			TagLog.logInfo(TAG, "hukkatu mCurrentTabId = " + currentTabId);
			ignoreTabReplace = true;
		}

		// アクションバーを追加
		final ActionBar actionBar = getActionBar();
		// Each tab is added as selected only if its position equals currentTabId, so a restored
		// index 2 reopens the print tab; positions 0 to 3 match the branches in onTabSelected.
		actionBar.addTab(actionBar.newTab()
				.setText(getText(R.string.tab_basic)).setTabListener(this),
				(currentTabId == 0));
		actionBar.addTab(actionBar.newTab()
				.setText(getText(R.string.tab_group)).setTabListener(this),
				(currentTabId == 1));
		actionBar.addTab(actionBar.newTab()
				.setText(getText(R.string.tab_print)).setTabListener(this),
				(currentTabId == 2));
		actionBar.addTab(actionBar.newTab().setText(getText(R.string.tab_app))
				.setTabListener(this), (currentTabId == 3));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowHomeEnabled(false);

		// タイトルを非表示
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

		// ボタン押下処理設定
		findViewById(R.id.button_cancel)
				.setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.button_write)
				.setOnClickListener(new WriteClickListener(this));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tagData = (TagData) savedInstanceState.getSerializable(TAG_KEY);
		currentTabId = savedInstanceState.getInt(CURRENT_TAB_KEY);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the tag and the tab index lets onCreate and onRestoreInstanceState rebuild the
		// same screen after recreation.
		outState.putSerializable(TAG_KEY, tagData);
		outState.putInt(CURRENT_TAB_KEY, currentTabId);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// 何もしない
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// 選択されたタブの確認
		TagLog.logInfo(TAG, "Tab Selected : " + tab.getPosition());
		int id = tab.getPosition();
		if (0 == id) {
			replaceTabFragment(ft, new BasicSettingsFragment(), id);
		} else if (1 == id) {
			replaceTabFragment(ft, new GroupSettingsFragment(), id);
		} else if (2 == id) {
			replaceTabFragment(ft, new PrintSettingsFragment(), id);
		} else if (3 == id) {
			replaceTabFragment(ft, new AutoStartFragment(), id);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		TagLog.logInfo(TAG, "Tab Unselected : " + tab.getPosition());
	}
}
