// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common;

import android.app.Application;

// The real application the launcher creates (see update.c); the stand-in adds nothing to Application.
public class BaseApplication extends Application {
}
