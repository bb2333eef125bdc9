// Stand-in for the package-config agent (its server can't be had): the config is the text of
// package_conf.json in the app's files directory.
package com.mjgame;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MjgameAgent {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /** The package config, or null when there is none. */
    public static String getPackageConf() {
        File file = new File(sContext.getFilesDir(), "package_conf.json");
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
