/*
 * Lazily created process-wide default handler for uncaught exceptions: init installs it and
 * remembers the handler it displaced. Each uncaught exception is logged and then passed on to that
 * handler, if there is one.
 */
package com.pribetra.plugin.exception;

import android.content.Context;

import com.lanvorio.sdk.wxapp.common.log.Logger;
import com.lanvorio.sdk.wxapp.common.log.LoggerFactory;

/**
 * Logs uncaught exceptions, then passes them to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private final Logger logger = LoggerFactory.getInstance(CrashHandler.class.getSimpleName());
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Returning early on a second init keeps previousHandler from pointing at this handler,
        // which would make uncaughtException call itself endlessly.
        if (current == this) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        logger.e("uncaught exception in thread " + thread.getName(), ex);
        // With no earlier handler, logging is all that happens.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
