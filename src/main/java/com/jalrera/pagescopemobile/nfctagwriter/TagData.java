/*
 * Converts printer connection, department, print and app-launch settings to and from
 * newline-separated text fields. On the write path the fields are encrypted through NativeLibrary
 * with the class's constant key and wrapped in an NDEF MIME record. The reverse path reads NFC
 * intents or the SharedPreferences copy. Each payload is a version identifier, a newline, then
 * ciphertext: raw bytes on the tag, Base64 in preferences. createVersionTag maps the identifier to
 * an AutoTag whose parse override reads the fields by the POS_ indexes. QR JSON fills an
 * AutoTagVer001 directly. Public entry points turn the unchecked TagDataInternalException into
 * TagDataException.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.Result;
import com.jalrera.pagescopemobile.NativeLibrary;
import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>概要 : NFCタグデータクラス</p>
 */
public class TagData implements Serializable {
    // ログタグ
    private static final String TAG = TagData.class.getName();

    // 暗号鍵
    private static final String sENCRYPTED_KEY = "E266BBD3EBA56246FD35D813AF9700935A6EC70EBEC805C1A8212225B8C973CD330B47ACC34D0FCB34AAF8F688544934";

    // 前回書き込み時タグ
    private static final String KEY_PREV_WRITE_TAG = new String("KEY_PREV_WRITE_TAG");

    /** NDEFレコード種別 アプリ起動レコード */
    protected static final byte[] RTD_ANDROID_APP = "android.com:pkg".getBytes();

    /** NDEFレコード種別 */
    private static final String NDEF_TYPE = "application/octet-stream";
    /** 区切り文字<改行コード> */
    protected static final String SEPARATOR = new String("\n");

    /** バージョン分割文字 */
    public static final String SPRIT_VERSION = new String("-");

    /** 有効を表す文字列 */
    protected static final String ENABLE_TRUE = new String("1");
    /** 無効を表す文字列 */
    protected static final String ENABLE_FALSE = new String("0");

    /** 処理結果(エンコード失敗、システムエラー) */
    public static final int RESULT_NG = -1;
    /** 処理結果(他社データ) */
    public static final int RESULT_NG_PARSE_OTHER_DATA = -2;
    /** 処理結果(サポートしているタグバージョンでは無い) */
    public static final int RESULT_NG_NOT_SUPPORTED_VERSION = -3;

    /** ペイロードのオフセット */
    private static final int POS_PAYLOAD_OFFSET = 0;

    /** 識別ID位置 */
    private static final int POS_IDENTIFICATION_ID = 0;

    /** encData位置 */
    private static final int POS_ENCRYPTED_DATA = 1;

    //アプリ連携情報
    /** アプリ連携 アプリ自動起動有効/無効 */
    protected static final int POS_APP_IS_ENABLE_AUTO_START = 22;
    /** アプリ連携 ID */
    protected static final int POS_APP = POS_APP_IS_ENABLE_AUTO_START;

    // 部門情報位置
    /** 部門設定 有効/無効 */
    protected static final int POS_GROUP_IS_ENABLE = 11;
    /** 部門設定 部門名 */
    protected static final int POS_GROUP_GROUP_NAME = POS_GROUP_IS_ENABLE + 1;
    /** 部門設定 部門認証パス */
    protected static final int POS_GROUP_GROUP_PASSWORD = POS_GROUP_GROUP_NAME + 1;
    /** 部門設定 */
    protected static final int POS_GROUP = POS_GROUP_IS_ENABLE;

    // 印刷設定位置
    /** 印刷設定 設定部数有効/無効 */
    protected static final int POS_PRINT_IS_ENABLE_PRINT_COUNT = 14;
    /** 印刷設定 設定部数 */
    protected static final int POS_PRINT_PRINT_COUNT = POS_PRINT_IS_ENABLE_PRINT_COUNT + 1;
    /** 印刷設定 設定カラー選択有効/無効 */
    protected static final int POS_PRINT_IS_ENABLE_COLOR_TYPE = POS_PRINT_PRINT_COUNT + 1;
    /** 印刷設定 設定カラー選択 */
    protected static final int POS_PRINT_COLOR_TYPE = POS_PRINT_IS_ENABLE_COLOR_TYPE + 1;
    /** 印刷設定 設定カラー印刷種類有効/無効 */
    protected static final int POS_PRINT_IS_ENABLE_PRINT_TYPE = POS_PRINT_COLOR_TYPE + 1;
    /** 印刷設定 設定カラー印刷種類 */
    protected static final int POS_PRINT_PRINT_TYPE = POS_PRINT_IS_ENABLE_PRINT_TYPE + 1;
    /** 印刷設定 設定ページ割付有効/無効 */
    protected static final int POS_PRINT_IS_ENABLE_PAGE_ALLOCATION_TYPE = POS_PRINT_PRINT_TYPE + 1;
    /** 印刷設定 設定ページ割付 */
    protected static final int POS_PRINT_PAGE_ALLOCATION_TYPE = POS_PRINT_IS_ENABLE_PAGE_ALLOCATION_TYPE + 1;
    /** 印刷設定 ID */
    protected static final int POS_PRINT = POS_PRINT_IS_ENABLE_PRINT_COUNT;

    /** 識別IDと暗号化データの個数 */
    protected static final int NUM_ID_DATA = 2;

    // 自動接続情報位置
    /** 自動接続情報 接続モード */
    protected static final int POS_BASIC_CONNECT_MODE = 5;

    /** 基本情報設定 有線IPアドレス */
    protected static final int POS_BASIC_WIRED_IP_ADDRESS = 0;
    /** 基本情報設定 有線ホスト名 */
    protected static final int POS_BASIC_WIRED_HOST_NAME = POS_BASIC_WIRED_IP_ADDRESS + 1;
    /** 基本情報設定 プリンター名 */
    protected static final int POS_BASIC_PRINTER_NAME = POS_BASIC_WIRED_HOST_NAME + 1;
    /** 基本情報設定 有線MACアドレス */
    protected static final int POS_BASIC_WIRED_MAC_ADDRESS = POS_BASIC_PRINTER_NAME + 1;
    // 無線特性接続有効/無効
    /** 基本情報設定 無線LAN接続有効/無効 */
    protected static final int POS_BASIC_IS_ENABLE_WIRELESS = POS_BASIC_WIRED_MAC_ADDRESS + 1;

    // 無線情報が有効の場合に以下が存在
    // 接続モード(:AP, :クライアント)
    // IPアドレス
    // ホスト名
    // SSID
    // パスワード
    // 認証・暗号化アルゴリズム

    /** 基本情報設定 無線IPアドレス */
    protected static final int POS_BASIC_WIRELESS_IP_ADDRESS = POS_BASIC_CONNECT_MODE + 1;
    /** 基本情報設定 無線ホスト名 */
    protected static final int POS_BASIC_WIRELESS_HOST_NAME = POS_BASIC_WIRELESS_IP_ADDRESS + 1;
    /** 基本情報設定 SSID */
    protected static final int POS_BASIC_WIRELESS_SSID = POS_BASIC_WIRELESS_HOST_NAME + 1;
    /** 基本情報設定 無線LANパスワード */
    protected static final int POS_BASIC_WIRELESS_PASSWORD = POS_BASIC_WIRELESS_SSID + 1;
    /** 基本情報設定 認証・暗号化アルゴリズム */
    protected static final int POS_BASIC_AUTH_ALGORITHM = POS_BASIC_WIRELESS_PASSWORD + 1;
    /** 基本情報設定 */
    protected static final int POS_BASIC = POS_BASIC_WIRED_IP_ADDRESS;

    /** QR引数(固定)：連携接続モード/a.adapter */
    public static final String QR_CONNECTION_MODE_ADAPTER = "adapter";

    /** QR引数(固定)連携接続モード/b.ap */
    public static final String QR_CONNECTION_MODE_AP = "ap";

    /** QR引数/認証・暗号化アルゴリズムのキー */
    private static final String QRKEY_ALGORITHM = "type";

    /** QR引数/p_pass|(暗号化されたパスワード)のキー */
    private static final String QRKEY_P_PASS = "p_pass";
    /** QR引数/SSIDのキー */
    private static final String QRKEY_SSID = "ssid";
    /** QR引数/ホスト名のキー */
    private static final String QRKEY_HOST = "host";
    /** QR引数/無線接続方法(親機・子機)のキー */
    private static final String QRKEY_MODE = "mode";
    /** QR引数/プリンタ名のキー */
    private static final String QRKEY_NAME = "name";
    /** QR引数/IPアドレスのキー */
    private static final String QRKEY_IP = "ip";
    /** QR引数/MACアドレスのキー */
    private static final String QRKEY_MAC = "mac";
    /** QR引数/wd|(無線)のキー */
    private static final String QRKEY_WD = "wd";
    /** QR引数/認証・暗号化アルゴリズムNONE */
    private static final String QR_AUTH_ALGORITHM_NONE = "NONE";
    /** QR引数/認証・暗号化アルゴリズムWEP */
    private static final String QR_AUTH_ALGORITHM_WEP = "WEP";
    /** QR引数/認証・暗号化アルゴリズムWPA-PSK(TKIP) */
    private static final String QR_AUTH_ALGORITHM_WPA_PSK_TKIP = "WPA-PSK(TKIP)";
    /** QR引数/認証・暗号化アルゴリズムWPA-PSK(AES) */
    private static final String QR_AUTH_ALGORITHM_WPA_PSK_AES = "WPA-PSK(AES)";
    /** QR引数/認証・暗号化アルゴリズムWPA2-PSK(TKIP) */
    private static final String QR_AUTH_ALGORITHM_WPA2_PSK_TKIP = "WPA2-PSK(TKIP)";
    /** QR引数/認証・暗号化アルゴリズムWPA2-PSK(AES) */
    private static final String QR_AUTH_ALGORITHM_WPA2_PSK_AES = "WPA2-PSK(AES)";
    /** QR引数/認証・暗号化アルゴリズムWPA/WPA2-PSK */
    private static final String QR_AUTH_ALGORITHM_WPA_WPA2_PSK = "WPA/WPA2-PSK";
    /** QR引数/認証・暗号化アルゴリズム802.1X */
    private static final String QR_AUTH_ALGORITHM_802_1X = "802.1X";
    /** QR引数/認証・暗号化アルゴリズムWPA-EAP(TKIP) */
    private static final String QR_AUTH_ALGORITHM_WPA_EAP_TKIP = "WPA-EAP(TKIP)";
    /** QR引数/認証・暗号化アルゴリズムWPA-EAP(AES) */
    private static final String QR_AUTH_ALGORITHM_WPA_EAP_AES = "WPA-EAP(AES)";
    /** QR引数/認証・暗号化アルゴリズムWPA2-EAP(TKIP) */
    private static final String QR_AUTH_ALGORITHM_WPA2_EAP_TKIP = "WPA2-EAP(TKIP)";
    /** QR引数/認証・暗号化アルゴリズムWPA2-EAP(AES) */
    private static final String QR_AUTH_ALGORITHM_WPA2_EAP_AES = "WPA2-EAP(AES)";
    /** QR引数/認証・暗号化アルゴリズムWPA/WPA2-EAP */
    private static final String QR_AUTH_ALGORITHM_WPA_WPA2_EAP = "WPA/WPA2-EAP";

    /** コード:認証・暗号化アルゴリズム NONE */
    public static final int AUTH_ALGORITHM_TYPE_NONE = 0;
    /** コード:認証・暗号化アルゴリズム WEP */
    private static final int AUTH_ALGORITHM_TYPE_WEP = 1;
    /** コード:認証・暗号化アルゴリズム WPA-PSK(TKIP) */
    private static final int AUTH_ALGORITHM_TYPE_WPA_PSK_TKIP = 2;
    /** コード:認証・暗号化アルゴリズム WPA-PSK(AES) */
    private static final int AUTH_ALGORITHM_TYPE_WPA_PSK_AES = 3;
    /** コード:認証・暗号化アルゴリズム WPA2-PSK(TKIP) */
    private static final int AUTH_ALGORITHM_TYPE_WPA2_PSK_TKIP = 4;
    /** コード:認証・暗号化アルゴリズム WPA2-PSK(AES) */
    private static final int AUTH_ALGORITHM_TYPE_WPA2_PSK_AES = 5;
    /** コード:認証・暗号化アルゴリズム WPA/WPA2-PSK */
    private static final int AUTH_ALGORITHM_TYPE_WPA_WPA2_PSK = 6;
    /** コード:認証・暗号化アルゴリズム 802.1X */
    private static final int AUTH_ALGORITHM_TYPE_802_1X = 7;
    /** コード:認証・暗号化アルゴリズム WPA-EAP(TKIP) */
    private static final int AUTH_ALGORITHM_TYPE_WPA_EAP_TKIP = 8;
    /** コード:認証・暗号化アルゴリズム WPA-EAP(AES) */
    private static final int AUTH_ALGORITHM_TYPE_WPA_EAP_AES = 9;
    /** コード:認証・暗号化アルゴリズム WPA2-EAP(TKIP) */
    private static final int AUTH_ALGORITHM_TYPE_WPA2_EAP_TKIP = 10;
    /** コード:認証・暗号化アルゴリズム WPA2-EAP(AES) */
    private static final int AUTH_ALGORITHM_TYPE_WPA2_EAP_AES = 11;
    /** コード:認証・暗号化アルゴリズム WPA/WPA2-EAP */
    private static final int AUTH_ALGORITHM_TYPE_WPA_WPA2_EAP = 12;

    /**  認証・暗号化アルゴリズム変換マップ */
    @SuppressLint("UseSparseArrays")
    private static final Map<String, Integer> mAuthAlgorithmMap = Collections.synchronizedMap(new HashMap<String, Integer>() {
        {
            // Keys are the exact QR "type" strings, so lookup is case-sensitive. "WPA2-PSK(AES)"
            // maps to 5, but "wpa2-psk(aes)" is not found and parseQrText keeps the default
            // authAlgorithm. The map is private, and the shown code only reads it after the
            // instance initializer has filled it.
            put(QR_AUTH_ALGORITHM_NONE, AUTH_ALGORITHM_TYPE_NONE);
            put(QR_AUTH_ALGORITHM_WEP, AUTH_ALGORITHM_TYPE_WEP);
            put(QR_AUTH_ALGORITHM_WPA_PSK_TKIP, AUTH_ALGORITHM_TYPE_WPA_PSK_TKIP);
            put(QR_AUTH_ALGORITHM_WPA_PSK_AES, AUTH_ALGORITHM_TYPE_WPA_PSK_AES);
            put(QR_AUTH_ALGORITHM_WPA2_PSK_TKIP, AUTH_ALGORITHM_TYPE_WPA2_PSK_TKIP);
            put(QR_AUTH_ALGORITHM_WPA2_PSK_AES, AUTH_ALGORITHM_TYPE_WPA2_PSK_AES);
            put(QR_AUTH_ALGORITHM_WPA_WPA2_PSK, AUTH_ALGORITHM_TYPE_WPA_WPA2_PSK);
            put(QR_AUTH_ALGORITHM_802_1X, AUTH_ALGORITHM_TYPE_802_1X);
            put(QR_AUTH_ALGORITHM_WPA_EAP_TKIP, AUTH_ALGORITHM_TYPE_WPA_EAP_TKIP);
            put(QR_AUTH_ALGORITHM_WPA_EAP_AES, AUTH_ALGORITHM_TYPE_WPA_EAP_AES);
            put(QR_AUTH_ALGORITHM_WPA2_EAP_TKIP, AUTH_ALGORITHM_TYPE_WPA2_EAP_TKIP);
            put(QR_AUTH_ALGORITHM_WPA2_EAP_AES, AUTH_ALGORITHM_TYPE_WPA2_EAP_AES);
            put(QR_AUTH_ALGORITHM_WPA_WPA2_EAP, AUTH_ALGORITHM_TYPE_WPA_WPA2_EAP);
        }
    });

    /**
     * <p>概要 : タグバージョンタグ作成</p>
     * @param strTagId : タグID
     * @return タグバージョンデータ
     */
    private static TagData createVersionTag(String strTagId) {
        // サポートしていないバージョンの場合は対象外

        if(strTagId == null){
            // A null identifier yields null rather than an exception. Callers then treat the data
            // as not theirs: parse(Intent) reports RESULT_NG_PARSE_OTHER_DATA and load falls back
            // to a default tag.
            TagLog.logError(TAG, "id is null");
            return null;
        }

        // "-"で終わっている場合、例外発生のためチェックする
        if (strTagId.endsWith(SPRIT_VERSION)) {
            // An identifier that ends with the version separator is rejected before splitting.
            // String.split drops the trailing empty part, so such an identifier would not produce
            // two usable pieces.
            TagLog.logInfo(TAG, "end With split");
            return null;
        }

        // TagIDとバージョンの分離
        AutoTag ret;
        // Splitting on "-" gives exactly two parts only when there is a single dash. For example,
        // "X-Y" becomes ["X", "Y"], while "X-Y-Z" gives three parts and falls through to null.
        String strId[] = strTagId.split(SPRIT_VERSION);
        // IDにセパレータが１個のみの場合のみ対象とする
        if (strId.length == 2) {
            // IDが"auto"のタグのみ対象とする
            if(strId[0].equals(AutoTag.TAGID_AUTO)) {
                // 動的にAutoTag作成
                ret = AutoTag.createVersionTag(strId[1]);
                // not supportedの場合、エラーを返す
                if(ret==null){
                    // A known identifier with an unknown version is an error rather than foreign
                    // data. The RESULT_NG_NOT_SUPPORTED_VERSION code reaches callers through the
                    // TagDataException wrappers in parse and load.
                    TagLog.logError(TAG, "not supported version  id = " + strTagId);
                    throw new TagDataInternalException(RESULT_NG_NOT_SUPPORTED_VERSION);
                }
            } else{
                // Any other identifier before the dash returns null. parse(Intent) then treats the
                // data as written by another vendor.
                TagLog.logInfo(TAG, "不明IDはパース対象外");
                ret = null;
            }
        } else {
            // Zero dashes, or more than one, also count as unrecognised data rather than an error.
            ret = null;
        }
        return ret;
    }

    /**
     * --- 暗号化メソッド
     *
     * @brief   識別IDと暗号化したデータを連結する
     * @param   strTagIDVer       [I ]識別ID(区切り文字付き)
     * @param   strPassWord       [I ]暗号化対象文字列
     * @return  識別IDと暗号化データを連結したbyte配列
     */
    private byte[] getEncData(String strTagIDVer, String strPassWord)
    {
        // This initial empty array is replaced straight away by the native encryption result.
        byte[]  databuf = new byte[]{};

        // 文字列暗号
        databuf = NativeLibrary.getNativeLib().EncryptPassWordBinary(sENCRYPTED_KEY, strPassWord);
        // A null or empty ciphertext aborts with RESULT_NG. createWriteMessage and save report
        // this code as a TagDataException.
        if (databuf ==null || databuf.length==0) {
            TagLog.logError(TAG, "Failed to encrypt.");
            throw new TagDataInternalException(RESULT_NG);
        }

        // The identifier is expected to already end with SEPARATOR, which createPayloadText
        // appends. getBytes uses the platform default charset, and getTagId decodes with the same
        // default.
        byte[]  idtagbuf = strTagIDVer.getBytes();
        // The output holds the identifier bytes followed by the ciphertext. For example, a 4-byte
        // identifier with 16 bytes of ciphertext gives a 20-byte payload, with the ciphertext
        // starting at index 4.
        byte[]  encResultBytes = new byte[idtagbuf.length + databuf.length];
        int i;
        // idtag分のコピー
        for (i=0; i < idtagbuf.length; i++){
            encResultBytes[i] = idtagbuf[i];
        }
        // データ部末尾までコピー
        for (i=0; i < databuf.length; i++){
            // Each ciphertext byte is shifted by the identifier length so it lands after the
            // identifier bytes.
            encResultBytes[idtagbuf.length + i] = databuf[i];
        }

        return encResultBytes;
    }

    /**
     * --- 暗号化メソッド 保存用
     *
     * @brief   識別IDとBase64化した暗号化データを連結する
     * @param   strTagIDVer       [I ]識別ID(区切り文字付き)
     * @param   strPassWord       [I ]暗号化対象文字列
     * @return  識別IDとBase64化した暗号化データを連結したbyte配列
     */
    private byte[] getEncDataForSave(String strTagIDVer, String strPassWord){
        byte[]      databuf;
        // 文字列暗号
        databuf = NativeLibrary.getNativeLib().EncryptPassWordBinary(sENCRYPTED_KEY, strPassWord);

        // NO_WRAP keeps the Base64 text free of line breaks. This matters because
        // parsePayloadText(String) splits the saved string on newline and requires exactly two
        // parts.
        String strbase64 = Base64.encodeToString(databuf, Base64.NO_WRAP);
        // Base64 of an empty array is an empty string, so an empty ciphertext is rejected here
        // with RESULT_NG.
        if (TextUtils.isEmpty(strbase64)){
            TagLog.logError(TAG, "Failed to encrypt.");
            throw new TagDataInternalException(RESULT_NG);
        }
        // The saved form is the identifier and its trailing newline followed by one Base64 line.
        // load reverses it with parsePayloadText(String).
        String strRetEncodeData = strTagIDVer + strbase64;
        TagLog.logInfo(TAG, "[Encording]Result = " + strbase64);
        return strRetEncodeData.getBytes();
    }

    /**
     * <p>概要 : JSONオブジェクトから文字列を取得</p>
     * @param jObj : JSONオブジェクト
     * @param key : キー
     * @param defaultVal : 取得できないか空の場合のデフォルト値
     * @return String 取得した文字列
     */
    protected static String getStringFromJsonObject(JSONObject jObj, String key, String defaultVal){
        String val;
        try {
            // A missing key raises JSONException and returns defaultVal, as does an empty value.
            // Only a non-empty value replaces the default.
            val = jObj.getString(key);
            if(val == null || val.length() == 0){
                val=defaultVal;
            }

        }catch(JSONException ex){
            val = defaultVal;
        }

        return val;
    }

    /**
     * <p>概要 : IdTagIDをUTF8文字列に変換</p>
     * @param payload NDEFレコード(Text)から読み込んだ完全Payload
     * @param payloadOffset Payloadのオフセット
     * @return String TagId
     */
    private static String getTagId(byte[] payload, int payloadOffset){
        String retstring="";
        String[] splitRet=null;
        try{
            // The whole payload is decoded as one string in the default charset, ciphertext
            // included. Only the text before the first newline is used, so the decoded ciphertext
            // never matters. An offset past the end throws IndexOutOfBoundsException.
            retstring = new String(payload, payloadOffset, payload.length - payloadOffset);
            splitRet = retstring.split(SEPARATOR);
        }catch(IndexOutOfBoundsException err){
            // Reached when payloadOffset exceeds the payload length; null tells parsePayload there
            // is no identifier.
            TagLog.logInfo(TAG, "データ不足");
            return null;
        }

        // Index 0 is the identifier. For example, for "auto-001\n<ciphertext>", splitting at the
        // first newline gives the part before it.
        return splitRet[POS_IDENTIFICATION_ID];
    }

    /**
     * <p>概要 : 前回書き込みデータを読み込む</p>
     * @param pref シェアードプリファレンス
     * @return TagDataInstance TagData
     * @throw TagDataException エラー
     */
    public static TagData load(SharedPreferences pref) throws TagDataException{
        TagData autoTag = null;
        try {
            // Returns an empty string when nothing has been saved yet. The parse step is then
            // skipped and the default below is used.
            String strSharedData = pref.getString(KEY_PREV_WRITE_TAG, "");
            if(!TextUtils.isEmpty(strSharedData)){
                // Only saved text with a recognised identifier and a successfully decrypted body
                // produces a tag. An unrecognised identifier yields null.
                autoTag = parsePayloadText(strSharedData);
            }

            if(autoTag == null) {
                // With nothing saved, or an unrecognised identifier, load returns a fresh
                // AutoTagVer001 with default field values instead of null.
                autoTag =  new AutoTagVer001();
            }
        }catch(TagDataInternalException err){
            // Decryption, split and version failures from parsePayloadText surface as a checked
            // TagDataException carrying the same code.
            throw new TagDataException(err.getResult());
        }

        return autoTag;
    }

    /**
     * <p>概要 : Payloadをパースする</p>
     * @param intent NDEFレコード
     * @return TagDataInstance TagData
     * @throw TagDataException エラー
     */
    public static TagData parse(Intent intent) throws TagDataException{
        TagData ret = null;
        try {
            // Scans every NDEF message and record in the intent and returns the first one that
            // matches the MIME type and decodes.
            ret = TagData.parseIntent(intent);
            if (ret == null) {
                TagLog.logInfo(TAG, "パース条件に合うデータがない場合は他社データとみなす");
                // Thrown directly as the checked exception. The catch blocks below do not
                // intercept it because it is a different type.
                throw new TagDataException(RESULT_NG_PARSE_OTHER_DATA);
            }
        }catch(TagDataInternalException err){
            // Internal failures keep their result code, for example
            // RESULT_NG_NOT_SUPPORTED_VERSION from createVersionTag.
            throw new TagDataException(err.getResult());
        }catch(java.lang.NumberFormatException err){
            TagLog.logInfo(TAG, "数値変換に失敗した場合はパース失敗とみなす");
            // Integer.valueOf in parseBasic and parsePrint throws on a non-numeric field, such as
            // "x" where connectMode is expected. That case is reported as RESULT_NG.
            throw new TagDataException(RESULT_NG);
        }

        return ret;

    }

    /**
     * <p>概要 : Payloadをパースする</p>
     * @param result QR
     * @return TagDataInstance TagData
     * @throw TagDataException エラー
     */
    public static TagData parse(Result result) throws TagDataException{
        try {
            // Only malformed JSON fails here, with RESULT_NG. Missing keys fall back to default
            // values inside parseQrText.
            return parseQrText(result.getText());
        }catch(TagDataInternalException err){
            throw new TagDataException(err.getResult());
        }
    }

    /**
     * <p>概要 : NFC格納データ取得(intent)</p>
     * @param intent NFCインテント
     * @return TagData パース結果(該当データ無しの場合はnull)
     */
    private static TagData parseIntent(Intent intent){
        TagData result = null;
        // NFC dispatch intents carry the NDEF messages under this extra. Any other intent gives
        // null, and the method returns null.
        Parcelable[] rawMsgs =
            intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null) {
            NdefMessage msg;
            // The first message that yields a tag wins; later messages are ignored.
            for(Parcelable rawMsg:rawMsgs){
                if(rawMsg != null) {
                    // Elements of EXTRA_NDEF_MESSAGES are NdefMessage instances, so the cast
                    // matches what NfcAdapter stores.
                    msg = (NdefMessage) rawMsg;
                    result = parseNdefMessage(msg);
                    if(result!=null){
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>概要 : NFC格納データ取得</p>
     * @param msg NDEFメッセージ
     * @return TagData パース結果(該当データ無しの場合はnull)
     */
    private static TagData parseNdefMessage(NdefMessage msg) {
        NdefRecord[] records = msg.getRecords();
        TagData result = null;
        TagLog.logInfo(TAG, "NDEFレコード数：" + records.length);
        // Records are tried in order and the loop stops at the first one that parses to a non-null
        // TagData.
        for(NdefRecord record : records){
            result = parseNdefRecord(record);
            if(result!=null){
                break;
            }
        }
        return result;
    }
    /**
     * <p>概要 : NFC格納データ取得</p>
     * @param record NDEFレコード
     * @return TagData パース結果(該当データ無しの場合はnull)
     */
    private static TagData parseNdefRecord(NdefRecord record) {
        // A record qualifies only if it is a MIME record of type "application/octet-stream". These
        // are the TNF and type that createTextRecord writes, so a tag this class wrote is read
        // back.
        TagData result = null;
        // 種別(TNF, MimeType)が一致するレコードのみ対象とする
        if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA
            && Arrays.equals(record.getType(), NDEF_TYPE.getBytes())) {
            byte[] payload = record.getPayload();

            // An empty payload is skipped instead of passed on. getTagId would otherwise have
            // nothing to split.
            if(payload != null && payload.length > 0){
                result = parsePayload(payload);
            }

        }
        return result;
    }

    /**
     * <p>概要 : NFCペイロード処理</p>
     *
     * @param payload ペイロードデータ
     * @return TagData Payloadからの情報抽出結果
     */
    private static TagData parsePayload(byte[] payload){
        TagData result = null;
        // 接続情報取得
        String idTagSZ = getTagId(payload, POS_PAYLOAD_OFFSET);
        // No identifier means the payload is unreadable as this format, so null marks it as not
        // ours.
        if(idTagSZ == null){
            TagLog.logInfo(TAG, "TAG-IDが取得できない");
            return null;
        }

        // TAG-ID + 改行コードより後ろをコピー
        byte[] encbuff = Arrays.copyOfRange(payload, POS_PAYLOAD_OFFSET + (idTagSZ + SEPARATOR).getBytes().length, payload.length);
        // The ciphertext starts after the identifier and one newline. For example, identifier "ID"
        // re-encodes to 2 bytes, so copying starts at index 3. The identifier is re-encoded with
        // the same default charset used to decode it.
        result = parsePayloadText(idTagSZ, encbuff);

        return result;
    }

    /**
     * <p>概要 : 保存文字列(識別ID + Base64化した暗号化データ)処理</p>
     * @param strTarget 保存文字列
     * @return TagData 情報抽出結果(パース後インスタンス)
     */
    private static TagData parsePayloadText(String strTarget){
        TagData result = null;
        String strEncData = null;
        String[] strSplit = null;

        try {
            // is_endWithSplit is false, so saved text ending in a newline is rejected here and
            // load treats it as having no saved tag.
            strSplit = split(strTarget, SEPARATOR, false);
        }catch(TagDataInternalException err){
            TagLog.logInfo(TAG, "この時点でのスプリット失敗はパース対象外");
            return result;
        }

        // 識別IDと暗号化データの場合のみ対象とする
        if(strSplit.length != 2){
            // The saved string must be exactly "identifier\nBase64". Any other count of parts
            // returns null, and load substitutes a default tag.
            TagLog.logInfo(TAG, "認識IDと暗号化データではない場合はパース対象外");
            return result;
        }

        // IDからタグバージョン作成
        result = createVersionTag(strSplit[POS_IDENTIFICATION_ID]);
        // Decryption only runs when createVersionTag recognised the identifier; otherwise null is
        // returned unchanged.
        if(result != null) {
            TagLog.logInfo(TAG, "[Decording]EncryptData = " +  strSplit[POS_ENCRYPTED_DATA]);
            byte[] buf = null;
            // An empty Base64 part skips decoding, leaving strEncData null. The empty check below
            // then throws RESULT_NG.
            if(!TextUtils.isEmpty(strSplit[POS_ENCRYPTED_DATA])) {
                // NO_WRAP decoding matches the NO_WRAP encoding in getEncDataForSave.
                buf = Base64.decode(strSplit[POS_ENCRYPTED_DATA], Base64.NO_WRAP);
                strEncData = NativeLibrary.getNativeLib().DecryptPassWordBinary(sENCRYPTED_KEY, buf);
            }

            // A null or empty plaintext both mean decryption failed. This is an error rather than
            // foreign data, because the identifier was already recognised.
            if (TextUtils.isEmpty(strEncData)) {
                TagLog.logError(TAG, "Failed to decrypt.");
                TagLog.logInfo(TAG, "[Decording]Result = " +  (strEncData==null ? "result is null" : "result is empty"));
                TagLog.logInfo(TAG, "decrypt target = " + strSplit[POS_ENCRYPTED_DATA]);
                throw new TagDataInternalException(RESULT_NG);
            } else {
                // Plaintext fields are each terminated by a newline, so the split insists that the
                // text ends with SEPARATOR. A failure here throws RESULT_NG.
                strSplit = split(strEncData, SEPARATOR, true);
            }

            // This dispatches to the version subclass's parse override, which reads fields at the
            // POS_ indexes. The base implementation does nothing.
            result.parse(strSplit);
        }
        return result;
    }

    /**
     * <p>概要 : NFCペイロード処理</p>
     * @param strID TagID文字列
     * @param rawEncData 暗号化データ
     * @return TagData Payloadからの情報抽出結果(パース後インスタンス)
     */
    private static TagData parsePayloadText(String strID, byte[] rawEncData){
        TagData result = null;

        // IDからタグバージョン作成
        result = createVersionTag(strID);
        // Same flow as the saved-string variant, but the ciphertext arrives as raw bytes from the
        // NFC payload, so there is no Base64 step.
        if(result != null) {
            String strDecData = null;
            // An empty ciphertext is never passed to the native decryptor. strDecData stays null
            // and the check below throws RESULT_NG.
            if ((rawEncData!=null) && (rawEncData.length!=0)) {
                strDecData = NativeLibrary.getNativeLib().DecryptPassWordBinary(sENCRYPTED_KEY, rawEncData);
            }

            if (TextUtils.isEmpty(strDecData)) {
                TagLog.logError(TAG, "Failed to decrypt.");
                TagLog.logInfo(TAG, "[Decording]Result = " +  (strDecData==null ? "result is null" : "result is empty"));
                throw new TagDataInternalException(RESULT_NG);
            } else {
                // The decrypted text must end with a newline. Each newline closes one field, and
                // empty fields are kept, so the fixed indexes line up.
                String[] strSprit = split(strDecData, SEPARATOR, true);
                result.parse(strSprit);
            }
        }
        return result;
    }

    /**
     * <p>概要 : QR文字列処理</p>
     * @param strQr QR文字列
     * @return TagData QRからの情報抽出結果(パース後インスタンス)
     */
    protected static TagData parseQrText(String strQr){

        String wirelessMode;
        JSONObject jsonObj;
        try {
            // The QR text must be a single JSON object; anything else is RESULT_NG.
            jsonObj = new JSONObject(strQr);
        }catch(JSONException e){
            throw new TagDataInternalException(RESULT_NG);
        }

        // Each basic field starts at the default value of a fresh AutoTagVer001. A key that is
        // missing or empty in the JSON leaves that default in place.
        AutoTag autoTag = new AutoTagVer001();
        autoTag.basic.wiredIpAddress = getStringFromJsonObject(jsonObj, QRKEY_IP, autoTag.basic.wiredIpAddress);
        autoTag.basic.wiredHostName = getStringFromJsonObject(jsonObj, QRKEY_HOST, autoTag.basic.wiredHostName);
        autoTag.basic.printerName = getStringFromJsonObject(jsonObj, QRKEY_NAME, autoTag.basic.printerName);
        autoTag.basic.wiredMacAddress =  getStringFromJsonObject(jsonObj, QRKEY_MAC, autoTag.basic.wiredMacAddress);

        // 無線情報(wd)が存在する場合のみ無線有効とする
        JSONObject jsonWirelessObj;
        try{
            // The "wd" member must be a nested object. If it is absent or of another type,
            // getJSONObject throws and the catch below turns wireless off.
            jsonWirelessObj = jsonObj.getJSONObject(QRKEY_WD);
            autoTag.basic.isEnableWireless = true;
            // "ap" selects CONNECT_MODE_PARENT and "adapter" selects CONNECT_MODE_CHILD. Any other
            // value, including a missing mode, keeps the instance's existing connectMode.
            wirelessMode = getStringFromJsonObject(jsonWirelessObj, QRKEY_MODE, "");
            if(QR_CONNECTION_MODE_AP.equals(wirelessMode)){
                autoTag.basic.connectMode = Basic.CONNECT_MODE_PARENT;
            }else if(QR_CONNECTION_MODE_ADAPTER.equals(wirelessMode)){
                autoTag.basic.connectMode = Basic.CONNECT_MODE_CHILD;
            }

            autoTag.basic.wirelessIpAddress = getStringFromJsonObject(jsonWirelessObj, QRKEY_IP, autoTag.basic.wirelessIpAddress);
            autoTag.basic.wirelessHostName = getStringFromJsonObject(jsonWirelessObj, QRKEY_HOST, autoTag.basic.wirelessHostName);
            autoTag.basic.wirelessSsid = getStringFromJsonObject(jsonWirelessObj, QRKEY_SSID, autoTag.basic.wirelessSsid);
            //p_pass
            String encPass = getStringFromJsonObject(jsonWirelessObj, QRKEY_P_PASS, "");
            // Only "p_pass" is encrypted in the QR data. It is decrypted with the string variant
            // of the native call, and a missing or empty value keeps the default password.
            if(!TextUtils.isEmpty(encPass)) {
                String password = NativeLibrary.getNativeLib().DecryptPassWord(sENCRYPTED_KEY, encPass);
                autoTag.basic.wirelessPassword = password;
            }

            String strAuthAlgorithm = getStringFromJsonObject(jsonWirelessObj, QRKEY_ALGORITHM, "");
            // An unknown or missing "type" leaves authAlgorithm at its default instead of failing
            // the parse.
            if(mAuthAlgorithmMap.containsKey(strAuthAlgorithm)){
                autoTag.basic.authAlgorithm = mAuthAlgorithmMap.get(strAuthAlgorithm);
            }

        }catch(JSONException e){
            // Only getJSONObject can throw here, because getStringFromJsonObject catches its own
            // JSONException. Reaching this line therefore means no usable "wd" object was present.
            autoTag.basic.isEnableWireless = false;
        }

        return autoTag;
    }

    /**
     * <p>概要 : 区切り文字で分割する(連続した区切り文字は空文字として扱う)</p>
     * @param strData 分割対象文字列
     * @param strSplit 区切り文字
     * @param is_endWithSplit 区切り文字で終わっている必要があるか
     * @return String[] 分割結果
     */
    protected static String[] split(String strData, final String strSplit, boolean is_endWithSplit){
        // エラー対応
        if (TextUtils.isEmpty(strData)){
            // Both null and "" are rejected with RESULT_NG, so every caller gets at least one
            // field back on success.
            TagLog.logInfo(TAG, "null or 空文字なのでエラーとする");
            throw new TagDataInternalException(RESULT_NG);
        }

        // セパレータか否かチェック
        if (is_endWithSplit) {
            // Decrypted settings must end with the separator, because every field, the last
            // included, is written with a trailing newline.
            if (!strData.endsWith(strSplit)) {
                // セパレータではない場合は例外
                TagLog.logInfo(TAG, "セパレータで終わっていないのでエラーとする");
                throw new TagDataInternalException(RESULT_NG);
            }
        } else {
            // The saved "identifier\nBase64" string must not end with the separator. A trailing
            // newline would mean the Base64 part is empty.
            if (strData.endsWith(strSplit)) {
                // セパレータの場合は例外
                TagLog.logInfo(TAG, "セパレータで終わっているのでエラーとする");
                throw new TagDataInternalException(RESULT_NG);
            }
        }
        // A hand-written scan is used instead of String.split because String.split drops trailing
        // empty strings. Empty fields at the end would vanish and shift the fixed indexes.
        ArrayList<String> strList = new ArrayList<String>();
        int pos = 0, end;
        do {
            // Each pass takes the text up to the next separator as one field.
            end = strData.indexOf(strSplit, pos);
            if (end == -1) {
                // セパレータが見つからない場合は末尾までを対象とする
                end = strData.length();
            }
            // Two adjacent separators give an empty field. For example, "a\n\nb\n" yields ["a",
            // "", "b"].
            if(end == pos){
                // セパレータが連続している場合
                strList.add(new String(""));
            }else{
                strList.add(strData.substring(pos, end));
            }
            // The loop stops once pos reaches the end, so a trailing separator adds no extra
            // element. Still, "a\n\n" yields ["a", ""], keeping the final empty field.
            pos = end + strSplit.length();
        } while (strData.length() > pos);

        String[] strResult = strList.toArray(new String[strList.size()]);
        return strResult;

    }
    /**
     * <p>概要 : AAR生成</p>
     * @param packageName インテントと関連のあるアプリのパッケージ名
     * @return NdefRecord AARレコード
     */
    protected NdefRecord createAarRecord(String packageName) {
        // Builds an Android Application Record: an external-type record of type "android.com:pkg"
        // whose payload is the package name in US-ASCII, with an empty ID.
        byte[] bytes = packageName.getBytes(Charset.forName("US-ASCII"));
        NdefRecord aar = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE,
                RTD_ANDROID_APP, new byte[0], bytes);
        return aar;
    }

    /**
     * <p>概要 : Payloadを作成</p>
     * @return byte[] ペイロード
     */
    protected byte[] createPayload() {
        // The tag form uses raw ciphertext (false). save asks for the Base64 form instead.
        return createPayloadText(false);
    }

    /**
     * <p>概要 : Payloadを作成</p>
     * @param is_cardWrite 保存用(Base64化)の場合true
     * @return byte[] ペイロード
     */
    protected byte[] createPayloadText(boolean is_cardWrite) {
        // The base class returns null here, so only subclasses that override
        // getWriteIdentificationId can produce a payload. Otherwise this throws RESULT_NG.
        String strTagIDVer=getWriteIdentificationId();
        if(strTagIDVer == null){
            TagLog.logError(TAG, "識別IDの生成に失敗");
            throw new TagDataInternalException(RESULT_NG);
        }
        // The newline after the identifier is what getTagId and parsePayloadText(String) split on
        // when reading back.
        strTagIDVer += SEPARATOR;

        // Subclasses supply the plaintext, made of newline-terminated fields laid out at the POS_
        // indexes.
        String strPlane = createPayloadTextData();

        byte[]  databuf = new byte[0];

        // 文字列暗号
        databuf = NativeLibrary.getNativeLib().EncryptPassWordBinary(sENCRYPTED_KEY, strPlane);
        // An empty encryption result aborts before any record or saved string is built.
        if (databuf == null ||  databuf.length == 0) {
            TagLog.logError(TAG, "Failed to encrypt.");
            throw new TagDataInternalException(RESULT_NG);
        }


        // true gives "identifier\nBase64" bytes for SharedPreferences; false gives identifier
        // bytes followed by raw ciphertext for the NFC record.
        if(is_cardWrite){
            return getEncDataForSave(strTagIDVer, strPlane);
        } else {
            return getEncData(strTagIDVer, strPlane);
        }
    }

    /**
     * <p>概要 : Paylaodのパラメータ文字列を取得する</p>
     * @return String Paylaodのパラメータ文字列(エラーはnull)
     */
    protected String createPayloadTextData() {
        // Paylaodのパラメータ文字列取得処理各サブクラスに独自のパラメータを追加する
        //
        // 本クラスはnullとする
        return null;
    }

    /***
     * <p>概要 : アプリ連携情報のパラメータ文字列を取得する</p>
     * <p>操作UI情報の内容を文字列化して返す(アプリ連携情報の共通処理</p>
     * @return String : アプリ連携情報の文字列
     */
    protected String createPayloadTextData(App app){
        // Produces one field, "1\n" or "0\n", read back at POS_APP_IS_ENABLE_AUTO_START.
        String strData = new String("");

        // フラグ(自動起動の有効/無効)を取得
        strData += getBoolString(app.isEnableAutoStart);
        strData += SEPARATOR;

        return strData;
    }

    /***
     * <p>概要 : 自動接続情報のパラメータ文字列を取得する</p>
     * <p>操作UI情報の内容を文字列化して返す(自動接続情報の共通処理</p>
     * @return String : 自動接続情報の文字列
     */
    protected  String createPayloadTextData(Basic basic){

        // Always produces 11 fields, at indexes 0–10. The first four are the wired address, host
        // name, printer name and MAC, followed by the wireless flag and six wireless fields.
        String strData = new String("");

        // 自動接続情報の文字列作成
        strData += basic.wiredIpAddress;
        strData += SEPARATOR;
        strData += basic.wiredHostName;
        strData += SEPARATOR;
        strData += basic.printerName;
        strData += SEPARATOR;
        strData += basic.wiredMacAddress;
        strData += SEPARATOR;
        // The flag is written as "1" or "0", and parseBasic compares it against ENABLE_TRUE.
        strData += getBoolString(basic.isEnableWireless);
        strData += SEPARATOR;


        // connectMode and authAlgorithm are written as decimal integers, matching the
        // Integer.valueOf calls in parseBasic.
        if(basic.isEnableWireless){
            // 無線情報有効時
            // 接続モード(AP(親)/子機)
            strData += basic.connectMode;
            strData += SEPARATOR;
            // 無線のIP
            strData += basic.wirelessIpAddress;
            strData += SEPARATOR;
            // 無線のホスト
            strData += basic.wirelessHostName;
            strData += SEPARATOR;
            // SSID
            strData += basic.wirelessSsid;
            strData += SEPARATOR;
            // 無線パスワード
            strData += basic.wirelessPassword;
            strData += SEPARATOR;
            // 認証暗号/アルゴリズム
            strData += basic.authAlgorithm;
            strData += SEPARATOR;
        }else{
            // 無線情報無効時
            // 残りの項目を全て空で追加する
            for(int ii=0; ii < 6; ii++){
                // Six empty fields keep indexes 5–10 occupied when wireless is off, so the group
                // block still starts at POS_GROUP_IS_ENABLE (11).
                strData += SEPARATOR;
            }
        }
        return strData;
    }

    /**
     * <p>概要 : 部門設定のパラメータ文字列を取得する</p>
     * <p>操作UI情報の内容を文字列化して返す</p>
     * @return String : 部門設定情報の文字列
     */
    protected String createPayloadTextData(Group group){
        // Always produces three fields: the flag, the name and the password. When the flag is off
        // the last two are empty, for example "0\n\n\n", so the field count never changes.
        String strData = new String("");

        // 部門情報有効/無効(認証ON/OFF)
        strData += getBoolString(group.isEnable);
        strData += SEPARATOR;

        // フラグが有効な場合はデータを追加する
        if(group.isEnable){
            // 部門名
            strData += group.groupName;
        }
        strData += SEPARATOR;

        if(group.isEnable){
            // 部門パスワード
            strData += group.groupPassword;
        }
        strData += SEPARATOR;

        return strData;
    }

    /**
     * <p>概要 : 印刷設定のパラメータ文字列を取得する</p>
     * <p>操作UI情報の内容を文字列化して返す</p>
     * @return String : プリント設定情報の文字列
     */
    protected  String createPayloadTextData(Print print){
        // Always produces eight fields as four flag/value pairs, read back at indexes 14–21. A
        // value is written only when its flag is on, and is otherwise left empty.
        String strData = new String("");

        // フラグ(部数の有効/無効)を取得
        strData += getBoolString(print.isEnablePrintCount);
        // The count value follows its flag directly, at POS_PRINT_PRINT_COUNT (15).
        strData += SEPARATOR;

        // フラグが有効な場合はデータを追加する
        if(print.isEnablePrintCount){
            // フラグが有効な場合は情報を追加する
            strData += print.printCount;
        }
        strData += SEPARATOR;

        // フラグ(カラー選択の有効/無効)を取得
        strData += getBoolString(print.isEnableColorType);
        strData += SEPARATOR;

        // フラグが有効な場合はデータを追加する
        if(print.isEnableColorType){
            // フラグが有効な場合は情報を追加する
            strData += print.colorType;
        }
        strData += SEPARATOR;

        // フラグ(カラー印刷種類の有効/無効)を取得
        strData += getBoolString(print.isEnablePrintType);
        strData += SEPARATOR;

        // フラグが有効な場合はデータを追加する
        if(print.isEnablePrintType){
            // フラグが有効な場合は情報を追加する
            strData += print.printType;
        }

        strData += SEPARATOR;

        // フラグ(ページ割付の有効/無効)を取得
        strData += getBoolString(print.isEnablePageAllocationType);
        strData += SEPARATOR;

        // フラグが有効な場合はデータを追加する
        if(print.isEnablePageAllocationType){
            // フラグが有効な場合は情報を追加する
            strData += print.pageAllocationType;
        }
        strData += SEPARATOR;

        // For example, with only color enabled and colorType 2 the result is
        // "0\n\n1\n2\n0\n\n0\n\n".
        return strData;
    }

    /**
     * <p>概要 : NFC格納データ作成</p>
     * @return NdefRecord 書き込み用NDEFレコード
     */
    protected NdefRecord createTextRecord() {
        // A failure while building the payload propagates as TagDataInternalException, and
        // createWriteMessage converts it to TagDataException.
        byte[] payload = createPayload();

        // 種別(TNF, MIME)は固定設定
        NdefRecord record = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA,
                NDEF_TYPE.getBytes(),
                new byte[0], payload
                );
        // The TNF and type match exactly what parseNdefRecord accepts, and the record ID is left
        // empty.
        return record;
    }

    /**
     * <p>概要 : 書き込み用Ndefメッセージ生成</p>
     * @return NdefMessage : Ndefメッセージ
     */

    public NdefMessage createWriteMessage() throws TagDataException {
        NdefRecord[] records;

        try {
            // Subclasses can override createWriteRecords to add records, such as one from
            // createAarRecord.
            records = createWriteRecords();
            return new NdefMessage(records);
        }catch(TagDataInternalException err){
            throw new TagDataException(err.getResult());
        }
    }
    /**
     * <p>概要 : 書き込み用NDEFレコード作成</p>
     * @return NdefRecord[] 書き込み用NDEFレコード
     */
    protected NdefRecord[] createWriteRecords() {
        // The base message holds one record, the encrypted settings record.
        NdefRecord[] records = { createTextRecord() };
        return records;
    }

    /**
     * <p>概要 : boolean値(true/false)から文字列(1/0)を返す</p>
     * @param val bool値
     * @return String 文字列(1/0)
     */
    protected String getBoolString(boolean val){
        // true becomes "1" and false becomes "0"; the parse methods treat only "1" as enabled.
        return val?ENABLE_TRUE:ENABLE_FALSE;
    }
    /**
     * <p>概要 : Payloadの識別IDを作成</p>
     * @return String IDとバージョン
     */
    protected String getWriteIdentificationId(){
        // Returning null makes createPayloadText throw RESULT_NG, so writing requires a subclass
        // that supplies its identifier.
        return null;
    }



    /**
     * <p>概要 : Payloadをパースする</p>
     * @param encDataSplit 復号後のペイロード内容
     */
    protected void parse(String[] encDataSplit){
        // 本クラスでは何もしない
    }

    /**
     * <p>概要 : アプリ連携情報をパースする</p>
     * @param encDataSplit 復号後のペイロード内容
     * @return App アプリ連携情報
     */
    protected App parseApp(String[] encDataSplit){
        App app = new App();
        // Index 22 follows the basic (0–10), group (11–13) and print (14–21) blocks defined by the
        // POS_ constants. An array shorter than 23 elements makes this index throw.
        app.isEnableAutoStart = ENABLE_TRUE.equals(encDataSplit[POS_APP_IS_ENABLE_AUTO_START]);
        return app;
    }

    /**
     * <p>概要 : 自動接続情報をパースする</p>
     * @param encDataSplit 復号後のペイロード内容
     * @return Basic 自動接続情報
     */
    protected Basic parseBasic(String[] encDataSplit){
        Basic basic = new Basic();
        // The wired fields are taken as strings without validation; an empty field stays empty.
        basic.wiredIpAddress = encDataSplit[POS_BASIC_WIRED_IP_ADDRESS];
        basic.wiredHostName = encDataSplit[POS_BASIC_WIRED_HOST_NAME];
        basic.printerName = encDataSplit[POS_BASIC_PRINTER_NAME];
        basic.wiredMacAddress = encDataSplit[POS_BASIC_WIRED_MAC_ADDRESS];
        // Only the exact string "1" enables wireless, so any other value, such as "", turns it
        // off.
        basic.isEnableWireless = ENABLE_TRUE.equals(encDataSplit[POS_BASIC_IS_ENABLE_WIRELESS]);
        // 無線情報が有効な場合のみ無線情報を取得する
        if(basic.isEnableWireless){
            // The wireless fields are parsed only when the flag is on, so empty placeholders at
            // indexes 5–10 are never converted. A non-numeric mode throws NumberFormatException,
            // which parse(Intent) reports as RESULT_NG.
            basic.connectMode = Integer.valueOf(encDataSplit[POS_BASIC_CONNECT_MODE]);
            basic.wirelessIpAddress = encDataSplit[POS_BASIC_WIRELESS_IP_ADDRESS];
            basic.wirelessHostName = encDataSplit[POS_BASIC_WIRELESS_HOST_NAME];
            basic.wirelessSsid = encDataSplit[POS_BASIC_WIRELESS_SSID];
            basic.wirelessPassword = encDataSplit[POS_BASIC_WIRELESS_PASSWORD];
            // Values are not checked against the known codes 0–12, so any integer is accepted.
            basic.authAlgorithm = Integer.valueOf(encDataSplit[POS_BASIC_AUTH_ALGORITHM]);
        }
        return basic;
    }

    /**
     * <p>概要 : 部門設定をパースする</p>
     * @param encDataSplit 復号後のペイロード内容
     * @return Group 部門設定
     */
    protected Group parseGroup(String[] encDataSplit){
        Group group = new Group();
        // equals is called on the array element, which split never produces as null; an empty flag
        // field therefore reads as disabled.
        group.isEnable = encDataSplit[POS_GROUP_IS_ENABLE].equals(ENABLE_TRUE);
        // Name and password are copied even when the group is disabled. In that case
        // createPayloadTextData(Group) wrote them empty.
        group.groupName = encDataSplit[POS_GROUP_GROUP_NAME];
        group.groupPassword = encDataSplit[POS_GROUP_GROUP_PASSWORD];
        return group;
    }

    /**
     * <p>概要 : 印刷設定をパースする</p>
     * @param encDataSplit 復号後のペイロード内容
     * @return Print 印刷設定
     */
    protected Print parsePrint(String[] encDataSplit){
        Print print = new Print();
        // Each value is converted only when its flag is "1", so disabled entries keep the
        // defaults: printCount 1, and 0 for the others.
        print.isEnablePrintCount = encDataSplit[POS_PRINT_IS_ENABLE_PRINT_COUNT].equals(ENABLE_TRUE);
        if(print.isEnablePrintCount){
            // An enabled count with non-numeric text throws NumberFormatException, which
            // parse(Intent) maps to RESULT_NG.
            print.printCount = Integer.valueOf(encDataSplit[POS_PRINT_PRINT_COUNT]);
        }
        print.isEnableColorType = encDataSplit[POS_PRINT_IS_ENABLE_COLOR_TYPE].equals(ENABLE_TRUE);
        if(print.isEnableColorType){
            print.colorType = Integer.valueOf(encDataSplit[POS_PRINT_COLOR_TYPE]);
        }
        print.isEnablePrintType = encDataSplit[POS_PRINT_IS_ENABLE_PRINT_TYPE].equals(ENABLE_TRUE);
        if(print.isEnablePrintType){
            print.printType = Integer.valueOf(encDataSplit[POS_PRINT_PRINT_TYPE]);
        }
        // The page allocation flag is at index 20 and its value at 21, the last field of the print
        // block.
        print.isEnablePageAllocationType = encDataSplit[POS_PRINT_IS_ENABLE_PAGE_ALLOCATION_TYPE].equals(ENABLE_TRUE);
        if(print.isEnablePageAllocationType){
            print.pageAllocationType = Integer.valueOf(encDataSplit[POS_PRINT_PAGE_ALLOCATION_TYPE]);
        }
        return print;
    }



    /**
     * <p>概要 : アプリ連携情報</p>
     * <p>note : Payloadを元にアプリ連携情報を返す</p>
     */
    public static class App implements Serializable{
        /** アプリ連携 アプリ自動起動 */
        boolean isEnableAutoStart = false;

        /**
         * <p>概要 : 表示文字オペレーション</p>
         * @return 表示文字列
         */
        @Override
        public String toString() {
            // %b formats the flag as "true" or "false"; the text is for display and logging, not
            // for the payload format.
            String strData = "[アプリ連携]" + SEPARATOR;
            final String formatBool = " %s : %b";

            //アプリ連携
            strData += String.format(formatBool, "アプリ自動起動", isEnableAutoStart) + SEPARATOR;

            return strData;
        }

    }

    /**
     * <p>概要 : 部門設定
     * <p>note : Payloadを元に部門設定情報を返す</p>
     */
    public static class Group implements Serializable{
        /** 部門設定 有効/無効 */
        boolean isEnable = false;
        /** 部門設定 部門名 */
        String groupName = new String("");
        /** 部門設定 部門パスワード */
        String groupPassword = new String("");

        /**
         * <p>概要 : 表示文字オペレーション</p>
         * @return 表示文字列
         */
        @Override
        public String toString() {
            // All three fields are printed whatever the value of isEnable, so a disabled group
            // shows empty name and password.
            String strData = "[部門設定]" + SEPARATOR;
            final String formatBool = " %s : %b";
            final String formatString = " %s : %s";

            // 部門情報
            strData += String.format(formatBool, "部門設定(有効/無効)", isEnable) + SEPARATOR;
            strData += String.format(formatString, "部門名             ", groupName) + SEPARATOR;
            strData += String.format(formatString, "部門認証パスワード ", groupPassword) + SEPARATOR;

            return strData;
        }
    }

    /**
     * <p>概要 : 印刷設定</p>
     * <p>note : Payloadを元に印刷設定情報を返す</p>
     */
    public static class Print implements Serializable{
        /** 印刷設定 設定部数有効/無効 */
        boolean isEnablePrintCount = false;
        /** 印刷設定 設定部数 */
        int printCount = 1;
        /** 印刷設定 設定カラー選択有効/無効 */
        boolean isEnableColorType = false;
        /** 印刷設定 設定カラー選択 */
        int colorType = 0;
        /** 印刷設定 設定カラー印刷種類有効/無効 */
        boolean isEnablePrintType = false;
        /** 印刷設定 設定カラー印刷種類 */
        int printType = 0;
        /** 印刷設定 設定ページ割付有効/無効 */
        boolean isEnablePageAllocationType = false;
        /** 印刷設定 設定ページ割付 */
        int pageAllocationType = 0;
        /**
         * <p>概要 : 表示文字オペレーション</p>
         * @return 表示文字列
         */
        @Override
        public String toString() {
            // Values are printed even when their flags are off, showing the defaults (count 1,
            // others 0).
            String strData = "[印刷設定]" + SEPARATOR;
            final String formatBool = " %s : %b";
            final String formatString = " %s : %s";

            //印刷設定
            strData += String.format(formatBool, "部数の有効/無効      ", isEnablePrintCount) + SEPARATOR;
            strData += String.format(formatString, "部数                 ", printCount) + SEPARATOR;
            strData += String.format(formatBool, "カラー選択の有効/無効", isEnableColorType) + SEPARATOR;
            strData += String.format(formatString, "カラー選択           ", colorType) + SEPARATOR;
            strData += String.format(formatBool, "印刷種類の有効/無効  ", isEnablePrintType) + SEPARATOR;
            strData += String.format(formatString, "印刷種類             ", printType) + SEPARATOR;
            strData += String.format(formatBool, "ページ割付の有効/無効", isEnablePageAllocationType) + SEPARATOR;
            strData += String.format(formatString, "ページ割付           ", pageAllocationType) + SEPARATOR;

            return strData;
        }

    }

    /***
     * <p>概要 : 自動接続設定</p>
     * <p>note : Payloadを元に自動接続設定情報を返す</p>
     */
    public static class Basic implements Serializable{
        /** 基本情報設定 接続モード コード：親機 */
        public static final int CONNECT_MODE_PARENT = 0;

        /** 基本情報設定 接続モード コード：子機 */
        public static final int CONNECT_MODE_CHILD = 1;

        /** 基本情報設定 有線IPアドレス */
        String wiredIpAddress = new String("");
        /** 基本情報設定 有線ホスト名 */
        String wiredHostName = new String("");
        /** 基本情報設定 プリンター名 */
        String printerName = new String("");
        /** 基本情報設定 有線MACアドレス */
        String wiredMacAddress = new String("");
        /** 基本情報設定 無線LAN接続有効/無効 */
        boolean isEnableWireless = false;

        // 無線特性接続が有効の場合に以下が存在
        // 接続モード(:AP, :クライアント)
        // IPアドレス
        // ホスト名
        // SSID
        // パスワード
        // 認証・暗号化アルゴリズム
        /** 基本情報設定 接続モード(無線) */
        int connectMode = CONNECT_MODE_CHILD;
        /** 基本情報設定 無線IPアドレス */
        String wirelessIpAddress = new String("");
        /** 基本情報設定 無線ホスト名 */
        String wirelessHostName = new String("");
        /** 基本情報設定 SSID */
        String wirelessSsid = new String("");
        /** 基本情報設定 無線LANパスワード */
        String wirelessPassword = new String("");
        /** 基本情報設定 認証・暗号化アルゴリズム */
        int authAlgorithm = AUTH_ALGORITHM_TYPE_NONE;

        /**
         * <p>概要 : 表示文字オペレーション</p>
         * @return 表示文字列
         */
        @Override
        public String toString() {
            // Every field is printed, including the wireless ones when isEnableWireless is false,
            // where they show their defaults.
            String strData = "[基本情報]" + SEPARATOR;
            final String formatBool = " %s : %b";
            final String formatString = " %s : %s";

            strData += String.format(formatString,  "IPアドレス(有線)              ", wiredIpAddress) + SEPARATOR;
            strData += String.format(formatString,  "ホスト名(有線)                ", wiredHostName) + SEPARATOR;
            strData += String.format(formatString,  "プリンター名                  ", printerName) + SEPARATOR;
            strData += String.format(formatString,  "MACアドレス                   ", wiredMacAddress) + SEPARATOR;
            strData += String.format(formatBool,    "無線情報識別子                ", isEnableWireless) + SEPARATOR;
            strData += String.format(formatString,  "接続モード(AP(親機)/子機)     ", connectMode) + SEPARATOR;
            strData += String.format(formatString,  "IPアドレス(無線)              ", wirelessIpAddress) + SEPARATOR;
            strData += String.format(formatString,  "ホスト名(無線)                ", wirelessHostName) + SEPARATOR;
            strData += String.format(formatString,  "SSID                          ", wirelessSsid) + SEPARATOR;
            strData += String.format(formatString,  "無線LANパスワード             ", wirelessPassword) + SEPARATOR;
            strData += String.format(formatString,  "認証・暗号化アルゴリズム      ", authAlgorithm) + SEPARATOR;

            return strData;
        }
    }

    /**
     * <p>概要 : タグ処理例外</p>
     */
    public static class TagDataInternalException extends RuntimeException {
        /** 処理結果 */
        private int mResult;
        /**
         * <p>概要 : コンストラクタ</p>
         * @param result 処理結果
         */
        public TagDataInternalException(int result) {
            // No message is passed to RuntimeException, so the result code is the only information
            // this exception carries.
            mResult = result;
        }
        /**
         * <p>概要 : 内部処理結果</p>
         * @return 内部処理結果
         */
        public int getResult(){
            return mResult;
        }

    }
    /**
     * A checked wrapper with the same result codes, thrown by load, both parse methods,
     * createWriteMessage and save, so callers must handle the error codes.
     */
    public static class TagDataException extends Exception{
        /** 処理結果 */
        private int mResult;
        /**
         * <p>概要 : コンストラクタ</p>
         * @param result 処理結果
         */
        public TagDataException(int result) {
            mResult = result;
        }
        /**
         * <p>概要 : 内部処理結果</p>
         * @return 内部処理結果
         */
        public int getResult(){
            return mResult;
        }

    }

    /**
     * Stores this tag's Base64 payload under KEY_PREV_WRITE_TAG, and load rebuilds an equivalent
     * tag from it. Any encryption or identifier failure becomes a TagDataException.
     */
    public void save(SharedPreferences pref) throws TagDataException{
        try{
            SharedPreferences.Editor edit = pref.edit();
            // The bytes are decoded with the default charset, the same one getEncDataForSave used
            // to encode "identifier\nBase64".
            String strPref = new String(createPayloadText(true));
            edit.putString(KEY_PREV_WRITE_TAG, strPref);
            // commit writes synchronously and reports success, so a failed write can be returned
            // as RESULT_NG instead of being lost silently.
            boolean success = edit.commit();
            if(success == false){
                TagLog.logInfo(TAG, "コミット失敗");
                throw new TagDataException(RESULT_NG);
            }

       }catch(TagDataInternalException err){
           // Internal codes such as RESULT_NG from a missing identifier or a failed encryption
           // pass through unchanged.
           throw new TagDataException(err.getResult());
       }
    }

}
