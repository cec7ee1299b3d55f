/*
 * Wraps android.util.Log with a fixed tag; e logs at error level with the throwable's stack trace.
 */
package com.lanvorio.sdk.wxapp.common.log;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
