package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a named SDK that Fabric.with starts. The real SDK is not served.
 */
public abstract class Kit {
    public String getIdentifier() {
        return getClass().getName();
    }
}
