/*
 * A Robolectric shadow of ContextImpl that replaces only getClassLoader; the static cache is
 * shared by every context in the same sandbox.
 */
package com.gitvfoxconn.video;

import dalvik.system.PathClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host adapter (Robolectric stands in for the device here): on a device an app's contexts hand out
 * its PathClassLoader, which HostApp relies on; under Robolectric they hand out the sandbox's
 * loader. This gives a PathClassLoader with no dex path of its own over that loader, so every
 * class still comes from the sandbox. Registered for all tests and the start command in
 * robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostContextImpl extends ShadowContextImpl {

    private static PathClassLoader loader;

    @Implementation
    @Override
    protected ClassLoader getClassLoader() {
        // The loader is rebuilt whenever the loader under it changes and kept otherwise, so
        // repeated calls return the same instance.
        if (loader == null || loader.getParent() != super.getClassLoader()) {
            loader = new PathClassLoader("", super.getClassLoader());
        }
        return loader;
    }
}
