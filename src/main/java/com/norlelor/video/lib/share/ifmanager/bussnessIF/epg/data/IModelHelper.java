/*
 * Declares the conversions from server models to display data: any model to an ItemDataSource, and
 * an Album to an ItemModel.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;

/**
 * Turns the server's models into what the home page and the lists show.
 */
public interface IModelHelper extends IInterfaceWrapper {

    /**
     * Takes an untyped model, so the accepted types are decided by the implementation.
     */
    ItemDataSource convertToDataSource(Object model);

    /**
     * Takes an Album specifically and returns an ItemModel.
     */
    ItemModel convertAlbumToItemModel(Album album);

    /**
     * getInterface returns the implementation itself; asInterface returns null for any other
     * object.
     */
    abstract class Wrapper implements IModelHelper {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IModelHelper asInterface(Object obj) {
            return obj instanceof IModelHelper ? (IModelHelper) obj : null;
        }
    }
}
