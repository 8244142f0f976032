/*
 * Lazily creates one manager that owns a single TwOneLoginHelper, so all callers share the same
 * listener and masked-number state.
 */
package com.eltator.gamesdk.onelogin;

public class TwOneLoginManager {

    private static TwOneLoginManager instance;
    private final TwOneLoginHelper mHelper = new TwOneLoginHelper();

    private TwOneLoginManager() {
    }

    public static TwOneLoginManager getInstance() {
        if (instance == null) {
            instance = new TwOneLoginManager();
        }
        return instance;
    }

    public TwOneLoginHelper getHelper() {
        return mHelper;
    }
}
