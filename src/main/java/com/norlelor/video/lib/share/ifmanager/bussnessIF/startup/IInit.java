package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface IInit extends IInterfaceWrapper {
    void submitTask(InitTaskInput initTaskInput);

    boolean isInitDone();

    public abstract static class IInitStub implements IInit {
        /**
         * Casting only: null or a non-IInit object yields null instead of an exception, and the
         * trace is cleared on both paths.
         */
        public static IInit asInterface(Object object) {
            IInit iInit = null;
            NoopUtils.trace("IInit.asInterface");
            if (object == null || !(object instanceof IInit)) {
                NoopUtils.clear();
            } else {
                NoopUtils.clear();
                iInit = (IInit) object;
            }
            return iInit;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
