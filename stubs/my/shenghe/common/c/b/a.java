// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.c.b;

public class a {
    public static final int Version_Loading$3098612f = 1;
}
