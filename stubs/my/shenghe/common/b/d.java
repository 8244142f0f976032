// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.b;

import android.content.Context;

public class d {
    public static class a {
        public static final int layout$3d8e699c = 1;
        public static final int id$3d8e699c = 2;
    }

    // resource id by name in the app package
    public static int a(Context context, String name, int kind) {
        String type = kind == a.layout$3d8e699c ? "layout" : "id";
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
