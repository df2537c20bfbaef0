package com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface AutoStartManager extends IInterfaceWrapper {

    public abstract class AutoStartManagerStub implements AutoStartManager {
        public Object getInterface() {
            return this;
        }

        public static AutoStartManager asInterface(Object interfaceOrStub) {
            // instanceof is already false for null, so this matches the explicit null checks in
            // the other stubs.
            return interfaceOrStub instanceof AutoStartManager ? (AutoStartManager) interfaceOrStub : null;
        }
    }

    boolean enableAutoStart();

    boolean isAutoStart();

    void openAutoStart();
}
