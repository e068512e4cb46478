/*
 * A process-wide ticker that counts seconds on a daemon timer thread and delivers each count to
 * registered listeners on the handler's thread. Listeners are kept by string key, so registering
 * under an existing key replaces the old listener. start resets the count and can be called again
 * to restart. stop halts ticking without clearing the listeners.
 */
package com.synovik.yqby.utils;

import android.os.Handler;

import com.eryiche.frame.util.LOG;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局计时器，每秒调用一次时间监听
 */
public class GlobalTimer {

    static GlobalTimer instance;
    static final String TAG = GlobalTimer.class.getSimpleName();
    private Map<String, OnTimerTickListener> mTimerTickListeners = new HashMap<>();
    private Timer mTimer;
    private long tickCount;
    /**
     * Created with the constructor, so it posts to the looper of whichever thread first calls
     * getIntance; that thread must have a Looper.
     */
    private Handler handler = new Handler();

    public static GlobalTimer getIntance() {
        if (instance == null) {
            instance = new GlobalTimer();
        }
        return instance;
    }

    private GlobalTimer() {
    }

    public void start() {
        // Restarting begins the count from zero again, and any previous timer is cancelled so only
        // one is ever ticking.
        tickCount = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Daemon timer; first tick after 1000 ms, then every 1000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Snapshots the keys so a listener may remove itself or others during the
                        // loop; a removed key then yields null and is skipped.
                        String[] keys = mTimerTickListeners.keySet().toArray(new String[0]);
                        for (String k : keys) {
                            OnTimerTickListener ottl = mTimerTickListeners.get(k);
                            if (null != ottl) {
                                // Reads tickCount when the post runs, so it may already exceed the
                                // tick that scheduled it.
                                ottl.onTimerTick(tickCount);
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void stop() {
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    public synchronized void putTimerTickListener(String key, OnTimerTickListener listener) {
        mTimerTickListeners.put(key, listener);
    }

    public synchronized void removeTimerTickListener(String tag) {
        mTimerTickListeners.remove(tag);
        LOG.i(TAG, "keySets:" + mTimerTickListeners.keySet());
    }

    public synchronized void clearAllListeners() {
        mTimerTickListeners.clear();
    }

    public interface OnTimerTickListener {
        void onTimerTick(long tickCount);
    }

}
