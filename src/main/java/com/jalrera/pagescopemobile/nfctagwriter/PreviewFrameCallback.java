/*
 * Hands one camera preview frame to a Handler per setHandler call. The message carries the current
 * camera resolution as its two int arguments and the frame bytes as its object. After sending, the
 * handler is cleared and further frames are only logged.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * プレビューフレーム用コールバック.
 * 
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

	private static final String LOG_TAG = PreviewFrameCallback.class
			.getSimpleName();

	private final CameraManager cameraManager;
	private Handler handler;
	private int messageWhat;

	PreviewFrameCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler handler, int previewCallBackMes) {
		this.handler = handler;
		this.messageWhat = previewCallBackMes;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// arg1 gets the resolution x and arg2 its y, read from the CameraManager at each frame.
		Point cameraResolution = this.cameraManager.getCameraResolution();
		Handler thePreviewHandler = this.handler;

		if (null != thePreviewHandler) {
			Message message = thePreviewHandler.obtainMessage(this.messageWhat,
					cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			this.handler = null;

		} else {
			// ハンドラが停止状態の時は、フレームプレビューを中断とする
			TagLog.logInfo(LOG_TAG,
					"Got preview callback, but no handler for it");
		}
	}
}
