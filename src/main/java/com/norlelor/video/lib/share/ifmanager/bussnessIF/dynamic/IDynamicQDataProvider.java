/*
 * Declares the store for the server's dynamic settings. It is fed from two sources, function
 * settings as JSON text and image/document results. It then serves them as a result model, a
 * VIP-support flag and a DynamicSP. The queries only reflect what has been loaded before them.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic;

import com.norlelor.tvapi.tv3.result.ApiResultImgDocs;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicSP;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The dynamic settings the server sends: loads them and hands out what they say.
 */
public interface IDynamicQDataProvider extends IInterfaceWrapper {

    boolean isSupportVip();

    /**
     * Takes the raw JSON message text, not a parsed object.
     */
    void loadFuncsData(String jsonMsg);

    /**
     * Takes the API's image/document result model.
     */
    void loadImgDocs(ApiResultImgDocs imgDocs);

    IDynamicResult getDynamicQDataModel();

    DynamicSP getDynamicSP();

    /**
     * getInterface returns the implementation itself; asInterface returns null for anything that
     * is not an IDynamicQDataProvider.
     */
    abstract class Wrapper implements IDynamicQDataProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IDynamicQDataProvider asInterface(Object obj) {
            return obj instanceof IDynamicQDataProvider ? (IDynamicQDataProvider) obj : null;
        }
    }
}
