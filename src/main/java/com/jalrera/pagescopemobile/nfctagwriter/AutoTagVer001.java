/*
 * Version 001 of the Auto Start tag accepts data only when it has exactly 23 items, and its write
 * id joins TAGID_AUTO, SPRIT_VERSION and "001".
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * Auto Start 用NFCタグのバージョン001のフォーマット定義
 * 
 * 項目数は23とする
 */
public class AutoTagVer001 extends AutoTag {
	private static final String TAG = AutoTagVer001.class.getSimpleName();
	/** バージョン文字列 */
	public static final String version = "001";

	@Override
	protected boolean checkConsistency(String[] values, Object... other) {
		boolean ret = true;

		if (null == values || values.length != 23) {
			TagLog.logError(TAG, "項目数が正しくない場合は不正データとする");
			ret = false;
		}

		return ret;
	}

	@Override
	protected String getWriteIdentificationId() {
		return TAGID_AUTO + SPRIT_VERSION + version;
	}
}
