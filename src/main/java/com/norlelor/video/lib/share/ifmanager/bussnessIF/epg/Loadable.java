package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface Loadable extends IInterfaceWrapper {
    void load(boolean isForce);

    /**
     * force to refresh data
     */
    void forceLoad(boolean isForce);

    void stop();

    /**
     * Base for loaders whose getInterface returns the loader itself.
     */
    public static abstract class LoadableImpl implements Loadable {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or non-Loadable input, never throws.
         */
        public static Loadable asInterface(Object obj) {
            if(obj == null || !(obj instanceof Loadable))
                return null;
            return (Loadable)obj;
        }
    }
}
