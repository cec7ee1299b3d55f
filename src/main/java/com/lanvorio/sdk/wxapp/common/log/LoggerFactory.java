/*
 * Makes a new Logger on each call; nothing is cached.
 */
package com.lanvorio.sdk.wxapp.common.log;

public class LoggerFactory {

    public static Logger getInstance(String tag) {
        return new Logger(tag);
    }
}
