package com.pribetra.plugin.exception;

/**
 * Thrown when no device id can be read.
 */
public class DeviceIdException extends Exception {

    /**
     * Carries no message or cause. The type alone signals that no id could be read.
     */
    public DeviceIdException() {
        super();
    }
}
