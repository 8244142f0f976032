/*
 * Two no-argument hooks, timeOutLogin and swiAccount, through which implementers receive those
 * events.
 */
package com.eltator.gamesdk.dialog.callback;

public interface TwSwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
