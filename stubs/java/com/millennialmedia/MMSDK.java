package com.millennialmedia;

import android.content.Context;

/**
 * Stand-in for the Millennial Media ads SDK, which is not served: initializing only logs.
 */
public class MMSDK {
    public static void initialize(Context context) {
        System.out.println("MMSDK (stand-in) :: initialized");
    }
}
