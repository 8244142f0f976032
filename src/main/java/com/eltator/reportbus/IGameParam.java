/*
 * Supplies string pairs that ReportBus merges into the events it builds.
 */
package com.eltator.reportbus;

import java.util.HashMap;

public interface IGameParam {
    HashMap<String, String> getGameParams();
}
