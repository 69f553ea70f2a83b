/*
 * Countdown run by messages on the main looper. start records an end time and queues an immediate
 * message; each handled message then either finishes, or ticks and queues the next one. Remaining
 * time is recomputed from the clock every time, so handling delays do not add up. start, cancel
 * and the handler all synchronize on the timer, and the cancelled flag drops a message that was
 * already dequeued.
 */
package com.elvalia.nodelaycountdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：start()后立即回调一次onTick，之后每隔countDownInterval回调一次，到时回调onFinish
 */
public abstract class NoDelayCountDownTimer {
	private static final int MSG = 1;

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	private boolean cancelled = false;

	public NoDelayCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	public synchronized final NoDelayCountDownTimer start() {
		cancelled = false;
		// elapsedRealtime keeps counting during sleep and is not affected by wall-clock changes.
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		// 第一次回调也经过消息队列，调用者可以在start()之后再设置状态
		handler.sendMessage(handler.obtainMessage(MSG));
		return this;
	}

	public synchronized final void cancel() {
		cancelled = true;
		handler.removeMessages(MSG);
	}

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (NoDelayCountDownTimer.this) {
				if (cancelled) {
					return;
				}
				long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
				if (millisLeft <= 0) {
					onFinish();
				} else {
					onTick(millisLeft);
					// Waits the shorter of the remainder and the interval. With 2500 ms left and a
					// 1000 ms interval, it ticks at 2500, 1500 and 500, then finishes.
					sendMessageDelayed(obtainMessage(MSG),
							Math.min(millisLeft, countDownInterval));
				}
			}
		}
	};

	/**
	 * 把毫秒数转换成“x天x小时x分x秒”，不足一秒时返回""
	 */
	public static String formatDuring(long millis) {
		if (millis < 1000) {
			return "";
		}
		// For example, 90061000 ms splits into 1 day, 1 hour, 1 minute and 1 second.
		long days = millis / (1000 * 60 * 60 * 24);
		long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (millis % (1000 * 60)) / 1000;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		// Once a larger unit is shown, smaller units follow even at zero: 3601000 ms gives
		// 1小时0分1秒, while 5000 ms gives just 5秒.
		if (sb.length() > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		if (sb.length() > 0 || minutes > 0) {
			sb.append(minutes).append("分");
		}
		return sb.append(seconds).append("秒").toString();
	}
}
