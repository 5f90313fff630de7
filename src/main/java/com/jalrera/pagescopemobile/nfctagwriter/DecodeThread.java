/*
 * Background thread that owns a Looper and a DecodeHandler, so frame decoding runs off the UI
 * thread. The constructor builds hints that limit the reader to the QR code format. run prepares
 * the Looper, creates the handler on this thread, releases the latch and then loops. getHandler
 * waits on that latch, so a caller can ask for the handler right after start and get the created
 * one, unless the wait is interrupted.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * QRコードデコード処理を行うスレッドクラス
 */
final class DecodeThread extends Thread {

	/** クラスタグ */
	private static final String logTag = DecodeThread.class.getSimpleName();
	
	/**
	 * QR_CODE is the only format; adding formats here widens what the reader attempts.
	 */
	static final Collection<BarcodeFormat> READER_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

	/** QRコード読取りアクティビティクラス */
	private final ReadQrCodeActivity activity;
	/** QRコードデコードハンドラ */
	private Handler handler;
	/** デコードハンドラ生成通知 */
	private final CountDownLatch handlerReady;
	/** QRコードデコードヒント */
	private final Map<DecodeHintType, Object> hints;

	/**
	 * コンストラクタ
	 * @param activity QRコード読取りアクティビティクラス
	 */
	DecodeThread(final ReadQrCodeActivity activity) {
		this.activity = activity;
		handlerReady = new CountDownLatch(1);
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

		// A new mutable set is filled from READER_FORMATS, so the hint map does not share the
		// static set.
		Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);

		formats.addAll(READER_FORMATS);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler; if interrupted it logs and returns the
			// field as it stands, which may still be null.
			handlerReady.await();
		} catch (final InterruptedException ie) {
			TagLog.logError(logTag, "getHandler InterruptedException");
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler is created after Looper.prepare on this thread so that it binds to this
		// thread's Looper and not the caller's.
		handler = new DecodeHandler(activity, hints);
		handlerReady.countDown();
		Looper.loop();
	}

}
