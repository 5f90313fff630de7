/*
 * Runs on the decode thread's Looper and turns camera preview frames into QR results, using a
 * ZXing MultiFormatReader configured with the hints it is given. A decode message carries the
 * frame bytes in obj and the width and height in arg1 and arg2. Each frame is cropped through the
 * activity's camera manager, binarized and decoded. The outcome goes back to the activity's
 * handler as decode_succeeded with the Result, or as decode_failed. A quit message clears running
 * and stops the Looper, and any message after that is ignored.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class DecodeHandler extends Handler {

	/** QRコードリーダー */
	private final MultiFormatReader reader;
	/** 実行中フラグ */
	private boolean running = true;
	/** QRコード読取りアクティビティ */
	private final ReadQrCodeActivity activity;

	/**
	 * コンストラクタ
	 * @param activity QRコード読取りアクティビティクラスインスタンス
	 * @param hints
	 */
	DecodeHandler(final ReadQrCodeActivity activity, final Map<DecodeHintType, Object> hints) {
		reader = new MultiFormatReader();
		reader.setHints(hints);
		this.activity = activity;
	}

	/**
	 * QRコード解析処理
	 */
	@Override
	public void handleMessage(final Message message) {
		// After quit has been handled, messages still in the queue are dropped here.
		if (!running) {
			return;
		}
		switch (message.what) {
		case R.id.decode:
			decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			running = false;
			// handleMessage runs on the decode thread, so myLooper is that thread's Looper;
			// quitting it ends the loop in DecodeThread.run.
			Looper.myLooper().quit();
			break;
		}
	}

	private void decodeFrame(final byte[] data, final int width, final int height) {
		Result result = null;
				
		CroppedLuminanceSource source = null;
		try {
			// An IllegalArgumentException from building the cropped source leaves source null, and
			// the frame is then reported as decode_failed.
			source = activity.getCameraManager().buildLuminanceSource(data, width, height);
		} catch (final IllegalArgumentException e) {
			// nothing to do.
		}
		
		if (source != null) {
			final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// Uses the hints set once in the constructor; a ReaderException (no code found,
				// checksum or format error) leaves result null.
				result = reader.decodeWithState(bitmap);
			} catch (final ReaderException re) {
				; // nothing to do.
			} finally {
				// Reset runs after every attempt, success or failure, so the next frame starts
				// without leftover decode state.
				reader.reset();
			}
		}

		// If the activity returns no handler, the outcome of this frame is dropped without notice.
		final Handler handler = activity.getHandler();
		if (result != null) {
			if (handler != null) {
				final Message message = Message.obtain(handler, R.id.decode_succeeded, result);
				message.sendToTarget();
			}
		} else {
			if (handler != null) {
				final Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}
}
