/*
 * Checked exception; HLightColors catches it and exits through HSingletonDataUnavailable.
 */
package com.elritor.Berceuse.nightlights.exceptions;

public class SingletonDataUnavailable
        extends Exception {

    public SingletonDataUnavailable(final String message) {
        super(message);
    }

}
