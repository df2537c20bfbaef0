package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;

/**
 * Unlike ConfsCreator, each call builds a new provider, so instances are never shared.
 */
public class DynamicQDataProviderCreator {
    public static IDynamicQDataProvider create() {
        return new DynamicQDataProviderImpl();
    }
}
