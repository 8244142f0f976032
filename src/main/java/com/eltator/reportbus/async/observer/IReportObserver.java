/*
 * Declares two callbacks, each taking a String: one for data, one for heart.
 */
package com.eltator.reportbus.async.observer;

public interface IReportObserver {
    void onDataArrived(String dataStr);

    void onHeartArrived(String dataStr);
}
