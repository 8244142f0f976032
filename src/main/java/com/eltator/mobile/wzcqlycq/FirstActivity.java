/*
 * Launcher activity. On create, new intent and resume it forwards each event to TwAPI. EnterGame
 * prepares the shared launcher object and returns early if another launcher instance is already
 * recorded. Otherwise it sets the loading layout, sets up the crash handler, and binds the loading
 * window views by resource name with only the logo shown. It then fades the logo in, schedules the
 * next step, and starts loading the remote config.
 */
package com.eltator.mobile.wzcqlycq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.eltator.gamesdk.TwAPI;

import my.shenghe.common.FirstActivityBase;
import my.shenghe.common.b.d;
import my.shenghe.common.e.a;
import my.shenghe.common.g.b;
import my.shenghe.common.g.b$1;
import my.shenghe.common.g.b$2;
import my.shenghe.common.g.b$3;
import my.shenghe.common.g.b$6;
import my.shenghe.common.h.e;
import my.shenghe.common.h.f;
import my.shenghe.common.update.a_2;
import my.shenghe.common.update.a_2$1;
import my.shenghe.common.update.a_2$2;

public class FirstActivity extends FirstActivityBase
{
    //进入游戏接口回调
    @Override
    public void EnterGame()
    {
        a_2 launcher = a_2.a();

        boolean repeatOpenActivity = false;

        // Activity does not override equals, so this is an identity check. Only a different
        // recorded instance counts as a repeat.
        if (a_2.e_3 != null && !a_2.e_3.equals(this))
        {
            e.b("repeatOpenActivity 重复");
            repeatOpenActivity = true;
            a.a(launcher.a_4,launcher.d);
        }
        else
        {
            a_2.e_3 = FirstActivity.this;
        }

        if (repeatOpenActivity) return;

        // Later steps cast launcher.a_4 to an Activity for the layout and view lookups, so this
        // must be set first.
        launcher.a_4 = this;

        // MainActivity is the activity the launcher is given as its target.
        launcher.d = MainActivity.class;
        my.shenghe.common.b.a.l = FirstActivity.this.getPackageName();
        a_2$1 callback = new a_2$1(launcher);
        a_2.b_3 = new a_2$2(launcher, callback);
        my.shenghe.common.d.a.a();
        f.f(this);
        //开屏加载界面
        ((Activity)launcher.a_4).setContentView(d.a(this,"loadingwnd",d.a.layout$3d8e699c));

        // install the crash handler, keeping the previous default handler
        my.shenghe.common.f.a crashHandler = my.shenghe.common.f.a.a();
        my.shenghe.common.d.a.a();
        crashHandler.b = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // The application context is stored rather than the activity, so the crash handler does
        // not hold on to this screen.
        crashHandler.a_4 = launcher.a_4.getApplicationContext();

        // bind the loading window views
        b loadingUi = b.a();
        Context uiContext = launcher.a_4;
        loadingUi.b_3 = uiContext;
        loadingUi.c = a_2.b_3;
        loadingUi.a_4 = (Activity) uiContext;
        // View ids are looked up by name at runtime, and they resolve only because the loading
        // layout was set above.
        loadingUi.d = loadingUi.a_4.findViewById(d.a(uiContext, "logo", d.a.id$3d8e699c));
        loadingUi.e_3 = loadingUi.a_4.findViewById(d.a(uiContext, "FirstActivityWnd", d.a.id$3d8e699c));
        loadingUi.k_2 = loadingUi.a_4.findViewById(d.a(uiContext, "updateloadingWnd", d.a.id$3d8e699c));
        loadingUi.f_3 = loadingUi.a_4.findViewById(d.a(uiContext, "downProgressBar", d.a.id$3d8e699c));
        loadingUi.g = loadingUi.a_4.findViewById(d.a(uiContext, "downProgressLabel", d.a.id$3d8e699c));
        loadingUi.h = loadingUi.a_4.findViewById(d.a(uiContext, "downDescLabel", d.a.id$3d8e699c));
        loadingUi.i = loadingUi.a_4.findViewById(d.a(uiContext, "loading_rotate", d.a.id$3d8e699c));
        loadingUi.j = loadingUi.a_4.findViewById(d.a(uiContext, "updateTipWnd", d.a.id$3d8e699c));
        loadingUi.l = loadingUi.a_4.findViewById(d.a(uiContext, "restartTipWnd", d.a.id$3d8e699c));
        loadingUi.m = loadingUi.a_4.findViewById(d.a(uiContext, "btnrestart", d.a.id$3d8e699c));
        loadingUi.n = loadingUi.a_4.findViewById(d.a(uiContext, "btnrestartlater", d.a.id$3d8e699c));
        // The restart buttons and the update button get their click handlers as soon as they are
        // found.
        loadingUi.m.setOnClickListener(new b$1(loadingUi));
        loadingUi.n.setOnClickListener(new b$2(loadingUi));
        loadingUi.u = loadingUi.a_4.findViewById(d.a(uiContext, "updateDesc", d.a.id$3d8e699c));
        loadingUi.t = loadingUi.a_4.findViewById(d.a(uiContext, "errorTipWnd", d.a.id$3d8e699c));
        loadingUi.q = loadingUi.a_4.findViewById(d.a(uiContext, "errorTip_code", d.a.id$3d8e699c));
        loadingUi.r = loadingUi.a_4.findViewById(d.a(uiContext, "errorTip_desc", d.a.id$3d8e699c));
        loadingUi.s = loadingUi.a_4.findViewById(d.a(uiContext, "errorTip_btn", d.a.id$3d8e699c));
        loadingUi.v = loadingUi.a_4.findViewById(d.a(uiContext, "btnupdate", d.a.id$3d8e699c));
        loadingUi.v.setOnClickListener(new b$3(loadingUi));
        // Every panel starts hidden, so only the logo appears while it fades in.
        loadingUi.e_3.setVisibility(View.INVISIBLE);
        loadingUi.j.setVisibility(View.INVISIBLE);
        loadingUi.k_2.setVisibility(View.INVISIBLE);
        loadingUi.i.setVisibility(View.INVISIBLE);
        loadingUi.l.setVisibility(View.INVISIBLE);
        loadingUi.t.setVisibility(View.INVISIBLE);

        // fade in the logo, then continue after a delay
        b splashUi = b.a();
        splashUi.d.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeIn);
        // The duration set on the AnimationSet applies to the fade it contains, so the alpha goes
        // from 0 to 1 over 3 seconds.
        animationSet.setDuration(3000L);
        splashUi.d.startAnimation(animationSet);
        // Uses the current thread's looper. At 4000 ms it runs one second after the 3-second fade
        // ends.
        new Handler().postDelayed(new b$6(splashUi), 4000L);

        my.shenghe.common.b.a.p = my.shenghe.common.c.b.a.Version_Loading$3098612f;
        my.shenghe.common.b.a.g = f.e(this);

        launcher.c_3 = new my.shenghe.common.a.a.a_2(launcher.a_4);
        // The config address is passed through f.a before it goes to the loader created just
        // above.
        launcher.c_3.a(f.a("https://config.game.example:83/config_android2019/android_config_unity2019_encrypt.json"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base class reads false during its own onCreate.
        needReqPermission =false;
        super.onCreate(savedInstanceState);
        TwAPI.getInstance().onLauncherCreate(FirstActivity.this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onLauncherNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        TwAPI.getInstance().onLauncherResume(FirstActivity.this);
    }

}
