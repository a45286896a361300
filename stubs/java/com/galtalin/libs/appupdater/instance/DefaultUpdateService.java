/* Stands in for the app updater library's ready-made update service, the one the app binds. */
package com.galtalin.libs.appupdater.instance;

import com.galtalin.libs.appupdater.UpdateService;

public class DefaultUpdateService extends UpdateService {

    private static volatile boolean debugMode;

    /** Logs each step of the update when on. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    protected boolean isDebugMode() {
        return debugMode;
    }
}
