/*
 * Runnable that calls finish on the activity given to it; InactivityTimer schedules it so that an
 * idle screen closes.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.Activity;

/**
 * アクティビティを終了させるクラス
 */
public final class FinishActivityTask implements Runnable {
	
	/** アクティビティクラス */
	private final Activity activity;

	/**
	 * コンストラクタ
	 * @param activity 終了させるアクティビティ
	 */
	public FinishActivityTask(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * アクティビティを終了させる
	 */
	@Override
	public void run() {
		activity.finish();
	}

}
