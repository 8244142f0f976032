/*
 * Holds one shared, lazily created common dialog, separate from the instance kept by
 * TwCommomDialog.getDefault.
 */
package com.eltator.gamesdk.dialog;

public class ShowDefaultDialog extends TwCommomDialog {
    private static ShowDefaultDialog mDefault;

    public static ShowDefaultDialog getDefault() {
        if (mDefault == null) {
            mDefault = new ShowDefaultDialog();
        }
        return mDefault;
    }
}
