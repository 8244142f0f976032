/*
 * General message dialog with up to two buttons, set up through chained setters that work before
 * or after the view exists. Each setter stores its value and calls refresh. refresh does nothing
 * until initView saves the root; initView then applies every stored value at once. onDestroyView
 * clears the root, so later setters only store their values. A button click goes to its listener
 * if one is set, and otherwise dismisses the dialog.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TwCommomDialog extends BaseDialogFragment {
    /**
     * The shared instance keeps its settings between shows, so callers must set every value they
     * rely on each time.
     */
    private static TwCommomDialog mDefault;

    private String title = "温馨提示";
    private String content = "";
    private String leftBtnText;
    private String rightBtnText = "确定";
    /**
     * When true, only the left button shows, and its default text becomes 确定 instead of 取消.
     */
    private boolean showOneBtn;
    /**
     * A value of 1 aligns the content to the top-start corner; any other value centers it.
     */
    private int displayType;
    /**
     * Zero or less keeps the layout's text size. A positive value is applied in sp units.
     */
    private int contentTextSize;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener titleClickListener;
    /**
     * Non-null only while the view exists; refresh uses it to know whether widgets can be updated.
     */
    private View root;

    public static TwCommomDialog getDefault() {
        if (mDefault == null) {
            mDefault = new TwCommomDialog();
        }
        return mDefault;
    }

    public TwCommomDialog setTitle(String title) {
        this.title = title;
        refresh();
        return this;
    }

    public TwCommomDialog setContent(String content) {
        this.content = content;
        refresh();
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        refresh();
        return this;
    }

    /**
     * No refresh is needed because cancelable is kept on the fragment, not in the layout.
     */
    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * Listeners are read when a click happens, so no refresh is needed. A listener replaces the
     * default dismiss, so it has to dismiss the dialog itself if that is wanted.
     */
    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        this.liftClickListener = listener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    public TwCommomDialog setLeftBtnText(String text) {
        this.leftBtnText = text;
        refresh();
        return this;
    }

    public TwCommomDialog setRightBtnText(String text) {
        this.rightBtnText = text;
        refresh();
        return this;
    }

    /**
     * Passing null removes the title click handler on the next refresh.
     */
    public TwCommomDialog setClickTitleListern(View.OnClickListener listener) {
        this.titleClickListener = listener;
        refresh();
        return this;
    }

    public TwCommomDialog setDisplayType(int displayType) {
        this.displayType = displayType;
        refresh();
        return this;
    }

    public TwCommomDialog setContentTextSize(int size) {
        this.contentTextSize = size;
        refresh();
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeated show of an instance that is already added, such as the shared one, is
        // ignored.
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_common";
    }

    @Override
    protected void initView(View root) {
        this.root = root;
        findView(root, "eltator_btn_left").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liftClickListener != null) {
                    liftClickListener.onClick(v);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        findView(root, "eltator_btn_right").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        // Applies every value set before the view existed.
        refresh();
    }

    private void refresh() {
        if (root == null) {
            return;
        }
        TextView tvTitle = findView(root, "eltator_tv_title");
        TextView tvContent = findView(root, "eltator_tv_content");
        Button btnLeft = findView(root, "eltator_btn_left");
        Button btnRight = findView(root, "eltator_btn_right");
        tvTitle.setText(title);
        tvTitle.setOnClickListener(titleClickListener);
        tvContent.setText(content);
        // displayType 1 gives START|TOP for long text; 0 or any other value gives CENTER.
        tvContent.setGravity(displayType == 1 ? Gravity.START | Gravity.TOP : Gravity.CENTER);
        if (contentTextSize > 0) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
        // Explicit left text wins. Otherwise the default depends on showOneBtn: null text with
        // showOneBtn false gives 取消.
        btnLeft.setText(leftBtnText != null ? leftBtnText : (showOneBtn ? "确定" : "取消"));
        btnRight.setText(rightBtnText);
        btnRight.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes later setters store their values without touching views that are
        // gone.
        root = null;
    }
}
