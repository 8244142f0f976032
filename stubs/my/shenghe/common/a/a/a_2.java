// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.a.a;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import my.shenghe.common.h.e;

// Launcher config loader: caches the (encrypted) config in files/launcher_config, decodes none of it.
public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public void a(final String url) {
        new Thread(() -> {
            try {
                URL u = new URL(url);
                String server = System.getProperty("eltator.server");
                if (server != null && !server.isEmpty()) {
                    u = new URL(server + u.getFile());
                }
                try (InputStream in = u.openStream()) {
                    File file = new File(context.getFilesDir(), "launcher_config");
                    e.b("config " + u + ": " + Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING) + " bytes");
                }
            } catch (Exception ex) {
                e.b("config " + url + " failed: " + ex);
            } finally {
                my.shenghe.common.update.a_2.b_3.sendEmptyMessage(0);
            }
        }, "shenghe-config").start();
    }
}
