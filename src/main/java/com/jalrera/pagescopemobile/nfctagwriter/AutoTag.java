/*
 * Models an Auto Start NFC tag as four setting groups: basic, group, print and app. Writing joins
 * the four groups' payload text in that order and adds an application record when auto start is
 * enabled. Reading runs parse, which validates the item array through checkConsistency before
 * replacing all four groups. Subclasses per format version supply that check and the
 * identification id, and createVersionTag picks the subclass from a version string.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.nfc.NdefRecord;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * Auto Start 用NFCタグのフォーマット定義
 * 
 * 基本設定項目、グループ設定項目、プリント設定項目、アプリ設定項目から構成される
 */
public class AutoTag extends TagData {
	/** AARに設定するパッケージ名 */
	private static final String AAR_PKG_NAME_PSM = "com.jalrera.pagescopemobile.ui";

	private static final String TAG = AutoTag.class.getSimpleName();

	/** 識別情報の先頭文字列 */
	protected static final String TAGID_AUTO = new String("PSM00");

	/** 基本設定項目 */
	public Basic basic = new Basic();
	/** グループ設定項目 */
	public Group group = new Group();
	/** プリント設定項目 */
	public Print print = new Print();
	/** アプリ設定項目 */
	public App app = new App();

	/**
	 * 指定したバージョンに合わせたタグインスタンスを作成する
	 * 
	 * @param version
	 *            バージョン
	 * @return 指定したバージョンに合わせたタグインスタンス、該当がない場合null
	 */
	public static AutoTag createVersionTag(String version) {
		// Returns null, after logging, for a null or unknown version; only "001" yields an
		// instance.
		AutoTag ret = null;
		if (null == version) {
			TagLog.logError(TAG, "version is null");
		} else {
			if (AutoTagVer001.version.equals(version)) {
				ret = new AutoTagVer001();
			} else {
				TagLog.logError(TAG, "illegal version = " + version);
			}
		}
		return ret;
	}

	/**
	 * 該当項目の値が合っているか判断する
	 * 
	 * @param values パースされたデータ
	 * @param other 個別に該当バージョンで必要な情報があれば設定する
	 * 
	 * @return true:合っている、false:合っていない
	 */
	protected boolean checkConsistency(String[] values, Object... other) {
		// The base check accepts any input, so only subclasses that override it can reject data.
		return true;
	}

	@Override
	protected String createPayloadTextData() {
		String ret = "";
		ret += createPayloadTextData(this.basic);
		ret += createPayloadTextData(this.group);
		ret += createPayloadTextData(this.print);
		ret += createPayloadTextData(this.app);
		TagLog.logInfo(TAG, "PayloadText = " + ret);
		return ret;
	}

	@Override
	protected NdefRecord[] createWriteRecords() {
		NdefRecord[] ret = null;
		// With auto start on, the text record is followed by an application record naming the
		// package; otherwise the inherited record set is written.
		if (this.app.isEnableAutoStart) {
			ret = new NdefRecord[] { createTextRecord(),
					createAarRecord(AAR_PKG_NAME_PSM) };
		} else {
			ret = super.createWriteRecords();
		}
		return ret;
	}

	@Override
	protected void parse(String[] values) {
		if (false == checkConsistency(values)) {
			// A failed check aborts with code -1 before any of the four fields is touched.
			throw new TagDataInternalException(-1);
		}
		// 全項目の取り出しが終わってからまとめて設定する
		Basic basic = parseBasic(values);
		Group group = parseGroup(values);
		Print print = parsePrint(values);
		App app = parseApp(values);

		// クラスにセット
		this.basic = basic;
		this.group = group;
		this.print = print;
		this.app = app;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("------------ タグ情報 ------------").append("\n");

		buf.append(this.basic.toString());
		buf.append(this.group.toString());
		buf.append(this.print.toString());
		buf.append(this.app.toString());

		buf.append("----------------------------------").append("\n");
		return buf.toString();
	}
}
