/*
 * Application wrapper. After the base setup it passes itself and the real application's class name
 * to c.a and keeps the Application that c.b returns. In onCreate it calls c.a and then runs that
 * application's onCreate when one was returned.
 */
package com.eltator.mobile.wzcqlycq;

import android.app.Application;
import android.content.Context;

import com.eltator.game.sdk.TWApplication;

import my.shenghe.common.h.e;
import my.shenghe.common.update.c;

public class HTApplication extends TWApplication
{
    Application realApplication;
    public String realApplicationName = "com.eltator.mobile.wzcqlycq.MYApplication";

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        e.a_4 = false;

        c.a(HTApplication.this, realApplicationName);
        realApplication = c.b();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        c.a();
        if (realApplication != null) realApplication.onCreate();

    }
}
