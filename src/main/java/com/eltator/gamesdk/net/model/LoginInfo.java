/*
 * Mutable holder of strings u and p and boolean s, each with a getter and a setter; s starts as
 * false.
 */
package com.eltator.gamesdk.net.model;

public class LoginInfo {
    private String u;
    private String p;
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
