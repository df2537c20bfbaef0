/*
 * Factory that returns a new JsonConfigDataProvider on each call and logs the creation.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.DataProvider;

public class JsonConfigDataProviderCreator {
    /**
     * Nothing is cached, so every call yields a distinct instance.
     */
    public static DataProvider create() {
        LogUtils.d("JsonConfigDataProviderCreator", "create");
        return new JsonConfigDataProvider();
    }
}
