package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Tells the apps that asked through the open API what the user did.
 */
public interface IOpenapiReporterManager extends IInterfaceWrapper {

    void onAddFavRecord(Album album);

    abstract class Wrapper implements IOpenapiReporterManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IOpenapiReporterManager asInterface(Object obj) {
            return obj instanceof IOpenapiReporterManager ? (IOpenapiReporterManager) obj : null;
        }
    }
}
