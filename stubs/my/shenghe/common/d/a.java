// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.d;

public class a {
    private static a instance;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }
}
