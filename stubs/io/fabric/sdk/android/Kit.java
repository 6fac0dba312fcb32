// Stand-in for io.fabric.sdk.android.Kit (Fabric): the base of the kits Fabric.with starts. Does
// nothing.
package io.fabric.sdk.android;

/**
 * Declares no abstract methods; the library's Kit makes subclasses supply getVersion and
 * getIdentifier.
 */
public abstract class Kit<Result> {
    protected Kit() {
    }
}
