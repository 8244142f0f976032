/*
 * Delivers posted objects to registered subscribers by reflection on the main thread. post
 * delivers right away when already on the main looper and otherwise queues delivery there.
 * Delivery calls each public method named onEvent whose single parameter type accepts the event.
 * One event can therefore reach several overloads, including one taking Object.
 */
package com.eltator.mobile.eventbus.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static EventBus mInstance;
    private final CopyOnWriteArrayList<Object> mSubscribers = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getDefault() {
        if (mInstance == null) {
            mInstance = new EventBus();
        }
        return mInstance;
    }

    public void register(Object subscriber) {
        // addIfAbsent keeps a subscriber from being registered twice, so each of its matching
        // methods is called only once per event.
        mSubscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : mSubscribers) {
            // The loop walks a snapshot of the list. This check skips a subscriber that was
            // unregistered during delivery, for example by an earlier onEvent.
            if (!mSubscribers.contains(subscriber)) {
                continue;
            }
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
