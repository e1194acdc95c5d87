/*
 * Calls a listener over and over on the thread whose Looper built it. The constructor posts one
 * Runnable to run after period milliseconds, and each run calls the listener and then posts itself
 * again. This goes on until stopUpdate removes the pending Runnable and drops the Handler.
 */
package com.quarinex.kidim.audio;

import android.os.Handler;

public class PeriodUpdater {
	private Handler handler;
	private PeriodUpdateListener periodUpdateListener;
	private int period = 200;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (periodUpdateListener != null) {
				periodUpdateListener.onPeriodUpdateUpdate();
			}
			// Posts again only while the Handler is set, so once stopUpdate has nulled it, a run
			// that is already under way schedules no more.
			if (handler != null) {
				handler.postDelayed(this, period);
			}
		}
	};

	public void setPeriodUpdateListener(PeriodUpdateListener periodUpdateListener) {
		this.periodUpdateListener = periodUpdateListener;
	}

	public PeriodUpdater(int period, PeriodUpdateListener periodUpdateListener) {
		this.period = period;
		handler = new Handler();
		this.periodUpdateListener = periodUpdateListener;
		handler.postDelayed(runnable, period);
	}

	public PeriodUpdater(PeriodUpdateListener periodUpdateListener) {
		this(200, periodUpdateListener);
	}

	public void stopUpdate() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
		}
	}

	public interface PeriodUpdateListener {
		void onPeriodUpdateUpdate();
	}
}
