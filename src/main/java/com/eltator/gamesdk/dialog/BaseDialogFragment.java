/*
 * Base for the SDK's dialogs. A subclass supplies a layout name and wires its views. The base
 * hides the title bar in onCreate, inflates that layout by name, and passes the root to initView
 * before returning it.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract String getLayoutName();

    protected abstract void initView(View root);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by string name through TwUtils.addRInfo, so each
        // name a subclass returns must match a resource in the package.
        View root = inflater.inflate(TwUtils.addRInfo("layout", getLayoutName()), container, false);
        initView(root);
        return root;
    }

    /**
     * The generic return type lets callers assign the result without a cast. A wrong target type
     * throws ClassCastException at the assignment.
     */
    protected <T extends View> T findView(View root, String idName) {
        return root.findViewById(TwUtils.addRInfo("id", idName));
    }
}
