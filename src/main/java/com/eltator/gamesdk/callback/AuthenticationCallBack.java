/*
 * Listener called with an area code and user id once real-name authentication succeeds.
 */
package com.eltator.gamesdk.callback;

public interface AuthenticationCallBack {

    void realNameAuthenticatSucc(int phoneAreaCode, String auserId);
}
