package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's crash-reporting start-up, which no registry here serves: it does nothing.
 */
public class Fabric {

    /**
     * Starts no kits, unlike Fabric.
     */
    public static void with(Context context, Object... kits) {
    }
}
