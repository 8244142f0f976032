// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer); no engine runs behind it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final List<String> SENT = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    // no engine to resume, pause or focus
    public void resume() {
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    // What the game's scripts would receive: recorded as "obj.method:msg".
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", "UnitySendMessage " + obj + "." + method + ":" + msg);
        SENT.add(obj + "." + method + ":" + msg);
    }

    public static List<String> sentMessages() {
        return SENT;
    }
}
