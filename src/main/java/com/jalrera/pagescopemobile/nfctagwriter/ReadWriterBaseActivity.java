/*
 * Base for activities that read or write NFC tags, covering the case where NFC is off. Each
 * onResume checks the inherited nfcAdapter and, if it is missing or disabled, shows a dialog. The
 * dialog's positive button opens the system NFC settings and its negative button finishes the
 * activity. onPause dismisses that dialog, so returning from the settings screen runs the check
 * again. Subclasses extend isDialogShowing with their own dialogs.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * NFCリーダー・ライターを使用するActivityの共通基底Activityクラス.
 */
public class ReadWriterBaseActivity extends NfcTagWriterBaseActivity {
    /**
     * Shared by showNfcDisabledDialog, both dialog callbacks, isDialogShowing and onPause so that
     * each finds the same fragment.
     */
    protected static final String dialogTagDisableNfc = new String(
            "DLGTAG_DISABLE_NFC");

    private static final String logTag = ReadWriterBaseActivity.class
            .getName();

    /**
     * NFC 機能が有効かチェックする。<br>
     * 
     * @return NFC 機能の有効無効フラグを返す。(true - 有効/false - 無効)
     */
    private boolean isNfcEnabled() {

        // A device without an NFC adapter counts as disabled, so it also gets the dialog.
        boolean ret = false;

        if (nfcAdapter != null) {
            // NFC 機能が有効かチェック
            ret = nfcAdapter.isEnabled();
        } else {
            TagLog.logInfo(logTag, "NO NFC");
        }

        return ret;
    }

    /**
     * NFC 設定を表示する。
     */
    private void openNfcSettings() {
        Intent intent = null;

        // Android 4.1 (API Level 16)
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        }
        // Android 4.0.4 以前(API Level 15 以前)
        else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        startActivity(intent);
    }

    /**
     * NFC 機能無効を通知するダイアログを表示する。
     */
    private void showNfcDisabledDialog() {

        showAlertDialog(android.R.drawable.ic_dialog_info,
                R.string.dlg_title_error, R.string.dlg_msg_error_disable_nfc,
                null, R.string.dlg_button_setting, android.R.string.cancel,
                true, dialogTagDisableNfc);
    }

    /**
     * ダイアログの肯定ボタン押下時にコールバックされます。<br>
     */
    @Override
    protected void onDialogPositive(MessageDialogFragment dialog) {

        // ダイアログごとに処理対象か確認
        if (dialogTagDisableNfc.equals(dialog.getTag())) {
            // NFC 設定を開く
            openNfcSettings();
        }
    }

    /**
     * NFC 機能無効ダイアログが表示中であれば true を返す。
     */
    protected boolean isDialogShowing() {
        // Subclasses call this through super after checking their own dialog tags.
        if (getFragmentManager().findFragmentByTag(dialogTagDisableNfc) == null) {
            return false;
        }
        return true;
    }

    /**
     * ダイアログの否定ボタン押下時にコールバックされます。<br>
     */
    @Override
    protected void onDialogNegative(MessageDialogFragment dialog) {

        // ダイアログごとに処理対象か確認
        if (dialogTagDisableNfc.equals(dialog.getTag())) {
            // Activityを終了し、一つ前のActivityへ戻る
            finish();
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // ダイアログのFragmentが生成されていないか確認
        Fragment fragment = getFragmentManager().findFragmentByTag(
                dialogTagDisableNfc);
        // Dismissing here means that when onResume checks NFC again and finds it still off, the
        // new dialog is the only copy shown.
        if (fragment != null) {
            // 生成されていればダイアログを閉じる
            ((DialogFragment) fragment).dismiss();
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // NFC が有効か確認
        if (!isNfcEnabled()) {
            // NFC 機能無効を通知するダイアログを表示
            showNfcDisabledDialog();
        }
    }
}
