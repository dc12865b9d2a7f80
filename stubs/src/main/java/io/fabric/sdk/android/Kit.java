// Stand-in for Fabric's Kit: a component that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Has no type parameter or abstract methods, unlike Fabric's Kit<Result>.
 */
public abstract class Kit {
}
