package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

/**
 * The app's start-up: tasks that wait for start-up stages (the ids of InitTaskInput; stage 0 is
 * the main-thread start, 1 the asynchronous start) before they run, and what the start found.
 */
public interface IInit extends IInterfaceWrapper {
    /** Stage: the main-thread part of the start is done. */
    int STAGE_MAIN = 0;
    /** Stage: the asynchronous part of the start is done. */
    int STAGE_ASYNC = 1;

    /**
     * Runs the task once all its stages are done (at once when they are), on a worker thread
     * (on the main thread when sync); HIGH priority tasks go before the waiting NORMAL ones. A
     * task whose stages aren't all done within its timeout (seconds) runs anyway.
     */
    void addInitTask(InitTaskInput initTaskInput);

    /** Marks a start-up stage done (and runs the tasks that waited only for it). */
    void notifyStageDone(int stage);

    /** Whether every start-up stage is done. */
    boolean isInitDone();

    /** Whether this build has the screen saver. */
    boolean isScreenSaverAvailable();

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
