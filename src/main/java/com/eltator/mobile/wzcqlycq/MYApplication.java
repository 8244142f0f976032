/*
 * This is the class named by HTApplication.realApplicationName, and it adds nothing beyond
 * BaseApplication.
 */
package com.eltator.mobile.wzcqlycq;

import my.shenghe.common.BaseApplication;

public class MYApplication extends BaseApplication  {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
