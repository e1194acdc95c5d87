/*
 * Calls a listener repeatedly on a Handler tied to the constructing thread's Looper. The
 * constructor schedules the runnable after one period, and each run notifies the listener and then
 * reposts itself. stopUpdate removes pending runs and drops the handler, which also keeps a run
 * already under way from reposting. A stopped instance cannot be restarted.
 */
package com.quarinex.component.function.kwim.audio;

import android.os.Handler;

public class PeriodUpdater {
	
	private int period;
	private Handler handler;
	private PeriodUpdateListener periodUpdateListener;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (periodUpdateListener != null) {
                periodUpdateListener.onPeriodUpdateUpdate();
            }
            if (handler != null) {
                handler.postDelayed(this, period);
            }
        }
    };
	
    public PeriodUpdater(int period,  PeriodUpdateListener periodUpdateListener) {
        this.period = period;
        handler = new Handler();
        this.periodUpdateListener = periodUpdateListener;
        handler.postDelayed(runnable, period);
    }
    
    /**
     * Defaults the period to 200 ms.
     */
    public PeriodUpdater( PeriodUpdateListener periodUpdateListener) {
    	this(200, periodUpdateListener);
    }

    public void setPeriodUpdateListener(PeriodUpdateListener periodUpdateListener) {
        this.periodUpdateListener = periodUpdateListener;
    }
    
    public void stopUpdate(){
        if (handler != null){
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }
    
    public interface PeriodUpdateListener {
        void onPeriodUpdateUpdate();
    }
}
