package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served: starting the kits only logs their names.
 */
public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            System.out.println("Fabric (stand-in) :: started " + kit.getIdentifier());
        }
    }
}
