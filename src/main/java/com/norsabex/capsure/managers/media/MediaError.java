/*
 * Carries an error category and an optional cause to a MediaCallback listener; the throwable is
 * null where no exception exists, as with the FILE_ERROR from AudioRecorder.
 */
package com.norsabex.capsure.managers.media;

public class MediaError {

    public enum Type {
        HARDWARE_ERROR, FILE_ERROR, UNKNOWN_ERROR
    }

    private Type type;
    private Throwable throwable;

    public MediaError(Type type, Throwable throwable) {
        this.type = type;
        this.throwable = throwable;
    }

    public Type getType() {
        return type;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
