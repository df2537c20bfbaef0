/*
 * VIP activation checks plus a pingback hook, with the same Wrapper pattern as the other managers:
 * getInterface returns the object itself, and asInterface casts or gives null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The VIP rights a device can activate.
 */
public interface IGalaVipManager extends IInterfaceWrapper {

    /** Whether sign-in should offer the activation page instead. */
    boolean needShowActivationPage();

    /** Puts the user's VIP activity into the pingback parameters. */
    void setPingBackVipAct();

    abstract class Wrapper implements IGalaVipManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Null input, or any object that is not an IGalaVipManager, yields null.
         */
        public static IGalaVipManager asInterface(Object obj) {
            return obj instanceof IGalaVipManager ? (IGalaVipManager) obj : null;
        }
    }
}
