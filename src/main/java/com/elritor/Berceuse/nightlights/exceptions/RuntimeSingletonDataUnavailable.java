/*
 * Unchecked exception that HSingletonDataUnavailable throws for a null activity or a detected
 * restart loop.
 */
package com.elritor.Berceuse.nightlights.exceptions;

public class RuntimeSingletonDataUnavailable
        extends RuntimeException {

    public RuntimeSingletonDataUnavailable(final Throwable throwable) {
        super(throwable);
    }

    public RuntimeSingletonDataUnavailable(final String message) {
        super(message);
    }

}
