/*
 * Defines the record events reported to open API listeners. There is one call for each added play
 * or favourite record, each single deletion and each clear-all, and every single-record event
 * carries the Album.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Tells the apps that listen through the open API what the user did with play records and
 * favourites.
 */
public interface IOpenapiReporterManager extends IInterfaceWrapper {

    void onAddPlayRecord(Album album);

    void onAddFavRecord(Album album);

    void onDeleteAllPlayRecord();

    void onDeleteAllFavRecord();

    void onDeleteSingleFavRecord(Album album);

    void onDeleteSinglePlayRecord(Album album);

    /** Base of implementations: the object is its own interface. */
    abstract class Stub implements IOpenapiReporterManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns obj typed as the interface when it implements it, and null otherwise, so callers
         * check for null instead of catching a cast failure.
         */
        public static IOpenapiReporterManager asInterface(Object obj) {
            return obj instanceof IOpenapiReporterManager ? (IOpenapiReporterManager) obj : null;
        }
    }
}
