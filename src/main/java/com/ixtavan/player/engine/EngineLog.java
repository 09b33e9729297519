/*
 * Sends engine messages to the java.util.logging logger named "SAEngine" at INFO level, with null
 * logged as an empty string.
 */
package com.ixtavan.player.engine;

import java.util.logging.Logger;

public class EngineLog {

    private static Logger getLogger() {
        return Logger.getLogger("SAEngine");
    }

    public static void log(String msg) {
        msg = msg == null ? "" : msg;
        getLogger().info(msg);
    }


}
