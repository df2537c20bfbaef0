package com.norlelor.video.lib.share.ifmanager.bussnessIF.loader;

import com.norlelor.video.lib.share.ifimpl.api.BaseGiftApi;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface Loader<T extends LoadResult> extends IInterfaceWrapper {

    /**
     * Implements the raw Loader type, so T is unchecked for stub subclasses.
     */
    public abstract class LoaderStub implements Loader {
        public Object getInterface() {
            return this;
        }

        public static Loader asInterface(Object interfaceOrStub) {
            // Returns null for null or non-Loader input.
            return (interfaceOrStub == null || !(interfaceOrStub instanceof Loader)) ? null : (Loader) interfaceOrStub;
        }
    }

    void load(String signParam, String activityId, String channel, BaseGiftApi<T> baseGiftApi);
}
