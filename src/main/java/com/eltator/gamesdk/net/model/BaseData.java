/*
 * Shared base of response models: ret, msg and error, readable only; the ints default to 0.
 */
package com.eltator.gamesdk.net.model;

public class BaseData {
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
