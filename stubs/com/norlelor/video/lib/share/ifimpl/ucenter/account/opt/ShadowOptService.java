// Stand-in (stubs/): Robolectric shadow that skips OptService's loading of the native fingerprint library.
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native fingerprint library can't be had; the fingerprint SDK is the Java stand-in
 * tv.gitv.ptqy.security.fingerprint.FingerPrintManager, so OptService's static block has nothing
 * to load. Everything else in OptService runs as written.
 */
@Implements(value = OptService.class, isInAndroidSdk = false)
public class ShadowOptService {
    /**
     * Replaces OptService's whole static initializer, so its non-constant static fields stay at
     * their defaults.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
