/*
 * Relays a camera auto-focus result to a Handler once per setHandler call: the result goes out as
 * a delayed message carrying the success flag, and the handler is then cleared so later callbacks
 * are only logged.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * オートフォーカスハンドラ.
 */
final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

	private static final String LOG_TAG = AutoFocusCallbackHandler.class
			.getSimpleName();

	private Handler handler;
	private int messageWhat;

	/**
	 * Arms the next callback; autoCallbackMes becomes the what of the message sent.
	 */
	void setHandler(Handler handler, int autoCallbackMes) {
		this.handler = handler;
		this.messageWhat = autoCallbackMes;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Handler theAutoFocusHandler = this.handler;

		if (null != theAutoFocusHandler) {
			Message message = theAutoFocusHandler.obtainMessage(
					this.messageWhat, success);

			// Send the focus result 1.5 seconds later.
			theAutoFocusHandler.sendMessageDelayed(message, 1500L);
			this.handler = null;

		} else {
			// ハンドラが停止状態の時は、オートフォーカス動作を中断とする
			TagLog.logInfo(LOG_TAG,
					"Got auto-focus callback, but no handler for it");
		}
	}
}
