/*
 * Finishes an activity once 300 seconds pass without a call to onActivity. A single-thread
 * scheduled executor on a daemon thread holds at most one pending FinishActivityTask. onActivity
 * and onResume cancel that task and schedule a fresh one, and onPause cancels without
 * rescheduling. shutdown cancels and stops the executor, so later reschedules are skipped. The
 * constructor starts the first countdown.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.Activity;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 経過時間を計測し、一定時間後にアクティビティを終了させるクラス
 */
final class InactivityTimer {

	/** クラスタグ */
	private static final String logTag = InactivityTimer.class.getSimpleName();

	/** 終了対象のアクティビティ */
	private final Activity activity;
	/** タイムアウト実行用Executor */
	private final ScheduledExecutorService executor;
	/** タイムアウトタスク */
	private ScheduledFuture<?> timeout;

	/**
	 * 経過時間を計測するクラスを生成し、計測を開始する。
	 * @param activity 終了対象のアクティビティ
	 */
	InactivityTimer(final Activity activity) {
		// Daemon threads keep the timer thread from holding the process open.
		this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		this.timeout = null;

		this.activity = activity;
		onActivity();
	}

	/**
	 * 経過時間を再開させる
	 */
	void onActivity() {
		cancel();
		// After shutdown no new task is scheduled; the catch below covers a
		// RejectedExecutionException thrown by schedule.
		if (!executor.isShutdown()) {
			try {
				// 300 seconds is five minutes, counted from the last onActivity or onResume.
				timeout = executor.schedule(new FinishActivityTask(activity), 300L, TimeUnit.SECONDS);
			} catch (final RejectedExecutionException e) {
				TagLog.logError(logTag, "onActivity RejectedExecutionException");
			}
		}
	}
	
	private void cancel() {
		if (timeout != null) {
			// cancel(true) also interrupts the task if it is already running.
			timeout.cancel(true);
			timeout = null;
		}
	}

	/**
	 * 経過時間計測停止
	 */
	public void onPause() {
		cancel();
	}

	/**
	 * 経過時間計測再開
	 */
	public void onResume() {
		onActivity();
	}

	/**
	 * 経過時間計測終了
	 */
	void shutdown() {
		cancel();
		executor.shutdown();
	}

	/**
	 * デーモンスレッドFactory
	 */
	private static final class DaemonThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(final Runnable r) {
			final Thread ret = new Thread(r);
			ret.setDaemon(true);
			return ret;
		}
	}
}
