// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics kit): a Kit that records
// and reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    public Crashlytics() {
    }
}
