/*
 * Callback base whose onError only logs ret and msg through LogUtil, so subclasses need not
 * override it; the Type goes straight to Callback.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }

    @Override
    protected void onError(int ret, String msg) {
        LogUtil.e("request error: " + ret + ", " + msg);
    }
}
