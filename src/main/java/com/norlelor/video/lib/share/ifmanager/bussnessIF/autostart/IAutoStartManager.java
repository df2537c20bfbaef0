/*
 * Declares three auto-start calls, two that answer a yes/no question and one that acts. The nested
 * stub supplies getInterface and the cast back from an untyped object.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IAutoStartManager extends IInterfaceWrapper {

    /**
     * Implementations extend this stub; getInterface hands out the stub object itself.
     */
    public abstract class AutoStartManagerStub implements IAutoStartManager {
        public Object getInterface() {
            return this;
        }

        public static IAutoStartManager asInterface(Object interfaceOrStub) {
            // instanceof is already false for null, so this matches the explicit null checks in
            // the other stubs.
            return interfaceOrStub instanceof IAutoStartManager ? (IAutoStartManager) interfaceOrStub : null;
        }
    }

    /**
     * Returns a boolean; the shown code does not define its meaning beyond that.
     */
    boolean enableAutoStart();

    boolean isAutoStart();

    /**
     * Returns nothing, so callers learn the outcome only through the two boolean queries.
     */
    void openAutoStart();
}
