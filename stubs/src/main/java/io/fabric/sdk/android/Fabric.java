// Stand-in for Fabric (not served). The kits are taken and nothing is started or reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns nothing, unlike Fabric.with, which returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
