/*
 * A named HandlerThread that remembers whether start has run. started becomes true only after
 * super.start returns normally.
 */
package com.eltator.gamesdk.worker;

import android.os.HandlerThread;

/**
 * SDK 后台工作线程
 */
public class TwWorker extends HandlerThread {
    private boolean started;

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
}
