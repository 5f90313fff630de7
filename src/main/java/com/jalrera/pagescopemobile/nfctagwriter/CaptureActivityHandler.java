package com.jalrera.pagescopemobile.nfctagwriter;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {
	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	private final ReadQrCodeActivity activity;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;

	private enum State {
		/** プレビュー状態。デコードを実行すべき状態 */
		PREVIEW,
		/** デコード終了。QR読み取り成功 */
		SUCCESS,
		/** デコード終了。スレッドの停止完了 */
		DONE
	}

	CaptureActivityHandler(ReadQrCodeActivity activity, CameraManager cameraManager) {
		this.activity = activity;
		// デコードスレッドを開始
		decodeThread = new DecodeThread(activity);
		decodeThread.start();

		// The state starts as SUCCESS only until restartPreviewAndDecode below switches it to
		// PREVIEW.
		state = State.SUCCESS;

		// カメラプレビューの開始
		this.cameraManager = cameraManager;
		// The preview must already be running. Otherwise requestPreviewFrame and requestAutoFocus
		// do nothing.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.auto_focus:
				// When one auto focus pass finishes, start another.
				if (state == State.PREVIEW) {
					cameraManager.requestAutoFocus(this, R.id.auto_focus);
				}
				break;
			case R.id.decode_failed:
				// When one decode fails, start another.
				state = State.PREVIEW;
				cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
				break;
			case R.id.decode_succeeded:
				TagLog.logInfo(TAG, "Got decode succeeded message");
				// SUCCESS stops the auto-focus loop. Scanning resumes only through
				// restartPreviewAndDecode.
				state = State.SUCCESS;
				activity.onQrCodeDecoded((Result) message.obj);
				break;
		}
	}

	public void quitSynchronously() {
		// DONE is set first, so an auto-focus result arriving during shutdown does not start
		// another focus.
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
			TagLog.logError(TAG, "quitSynchronously InterruptedException");
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	public void restartPreviewAndDecode() {
		// (re)start the preview
		state = State.PREVIEW;
		cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		cameraManager.requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}
}
