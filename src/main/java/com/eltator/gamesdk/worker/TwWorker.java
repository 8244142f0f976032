package com.eltator.gamesdk.worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK 后台工作线程
 */
public class TwWorker extends HandlerThread {
    private boolean started;
    private Handler handler;

    public TwWorker(String name) {
        super(name);
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void start() {
        super.start();
        started = true;
    }

    public void post(Runnable runnable) {
        if (!started) {
            start();
        }
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }
        handler.post(runnable);
    }
}
