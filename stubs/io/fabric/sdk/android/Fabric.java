// Stand-in for io.fabric.sdk.android.Fabric (Fabric): with() starts nothing and reports nothing;
// isInitialized tells, as in the library, whether with() has run.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }
}
