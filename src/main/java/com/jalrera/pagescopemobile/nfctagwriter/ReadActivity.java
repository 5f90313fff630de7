/*
 * Reads NFC tags that reach the activity as new intents and passes the parsed tag on to the data
 * list screen. onNewIntent drops any tag while an error dialog is up. It sends NDEF discoveries to
 * handleTagIntent and treats tech or plain tag discoveries as another vendor's data.
 * handleTagIntent parses the intent into TagData: on success it starts DataListActivity with the
 * tag as an extra and finishes, and on failure it shows one of three error dialogs chosen by the
 * parse result. The dialog tags are shared with isDialogShowing, which checks them along with the
 * base class's NFC dialog.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * NFCタグ読込Activity.
 * <br>
 * NFC(Near Field Communication)の制御を行う。
 */
public class ReadActivity extends ReadWriterBaseActivity {
    private static final String logTag = ReadActivity.class
            .getName();

    /**
     * Fragment tag for the generic read error dialog; isDialogShowing looks it up by this same
     * string, so the two must stay equal.
     */
    protected static final String dialogTagErrorRead = new String(
            "DLGTAG_ERROR_READ");

    protected static final String dialogTagErrorReadOtherData = new String(
            "DLGTAG_ERROR_READ_OTHER_DATA");

    protected static final String dialogTagErrorReadNotSupportedVersion = new String(
            "DLGTAG_ERROR_READ_NOT_SUPPORTED_VERSION");

    /**
     * TAGからデータを取得する。
     */
    private void handleTagIntent(Intent intent) {

        Intent intentDataList;

        try {
            // TagDataに解析
            TagData tag = TagData.parse(intent);

            // TagDataを保持してDataList画面に移動する
            intentDataList = new Intent(this, DataListActivity.class);
            // The tag travels as an extra under EXTRA_TAG_KEY, so TagData has to be storable in an
            // Intent extra.
            intentDataList.putExtra(EXTRA_TAG_KEY, tag);
            startActivity(intentDataList);

            // Mainへ戻る
            finish();
            return;

        } catch (TagData.TagDataException e) {
            // -2: 他社データ, -3: 未対応バージョン
            if (e.getResult() == TagData.RESULT_NG_PARSE_OTHER_DATA) {
                // RESULT_NG_PARSE_OTHER_DATA gets its own message; any result other than that and
                // RESULT_NG_NOT_SUPPORTED_VERSION falls through to the generic read error.
                showDialogFromResource(R.string.dlg_msg_error_read_other_data,
                        true, dialogTagErrorReadOtherData);
            } else if (e.getResult() == TagData.RESULT_NG_NOT_SUPPORTED_VERSION) {
                showDialogFromResource(
                        R.string.dlg_msg_error_read_notsupported_version, true,
                        dialogTagErrorReadNotSupportedVersion);
            } else {
                showDialogFromResource(R.string.dlg_msg_error_read, true,
                        dialogTagErrorRead);
            }
        }
    }

    /**
     * True while the read-error, other-data or unsupported-version dialog, or the base class's
     * NFC-disabled dialog, is showing.
     */
    @Override
    protected boolean isDialogShowing() {

        // ダイアログ表示中かチェックし、表示中であれば true を返す
        if (getFragmentManager().findFragmentByTag(dialogTagErrorRead) != null) {
            return true;
        }
        // ダイアログ表示中かチェックし、表示中であれば true を返す
        if (getFragmentManager()
                .findFragmentByTag(dialogTagErrorReadOtherData) != null) {
            return true;
        }
        // ダイアログ表示中かチェックし、表示中であれば true を返す
        if (getFragmentManager()
                .findFragmentByTag(dialogTagErrorReadNotSupportedVersion) != null) {
            return true;
        }

        // When none of this class's three dialogs is found, the answer comes from the base class,
        // which checks only the NFC-disabled dialog.
        return super.isDialogShowing();
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.jalrera.pagescopemobile.nfctagwriter.NfcTagWriterBaseActivity#onCreate(android.os
     * .Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activityに紐づいたレイアウトXMLの設定
        setContentView(R.layout.activity_read);
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // インテントのアクションを取得
        String action = intent.getAction();

        // ダイアログ表示中であるかどうかチェック
        if (isDialogShowing()) {
            // While any error dialog is showing, a newly discovered tag is ignored instead of
            // stacking a second dialog or leaving the screen.
            return;
        }

        // アクションが ACTION_NDEF_DISCOVERED であれば
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            // 正常タグ処理を行う。
            handleTagIntent(intent);
            // アクションが ACTION_TECH_DISCOVERED 或いは ACTION_TAG_DISCOVERED であれば
        } else if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
                || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
            // 未対応タグは他社タグと見なす。
            TagLog.logInfo(ReadActivity.logTag, "未対応タグは他社データとみなす");
            // Tech and plain tag discoveries carry no NDEF message for this reader, so they get
            // the same message as a tag that TagData rejects as another vendor's data.
            showDialogFromResource(R.string.dlg_msg_error_read_other_data, true,
                    dialogTagErrorReadOtherData);
        } else {
            TagLog.logInfo(ReadActivity.logTag, "その他のアクション : " + action);
        }
    }

}
