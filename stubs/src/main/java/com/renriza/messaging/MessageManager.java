// Stand-in for the maker's messaging library: the members that this library calls, handing the
// messages on to java.util.logging.
package com.renriza.messaging;

import com.renriza.logging.ILogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageManager {
    private static final Logger LOG = Logger.getLogger("com.renriza");

    public static ILogger getLogger(Class<?> owner) {
        return new ILogger() {};
    }

    public static void logWarn(String message, Throwable ex) {
        LOG.log(Level.WARNING, message, ex);
    }

    public static void logInfo(String message) {
        LOG.info(message);
    }

    public static void logDebug(String message) {
        LOG.fine(message);
    }
}
