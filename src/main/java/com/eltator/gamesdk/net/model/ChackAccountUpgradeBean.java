/*
 * Response model that adds one int, state, to BaseData's ret, msg and error.
 */
package com.eltator.gamesdk.net.model;

public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
