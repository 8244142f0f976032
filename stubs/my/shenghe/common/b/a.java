// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.b;

public class a {
    public static String l;   // package name
    public static int p;      // launcher state (c.b.a)
    public static String g;   // app version name
}
