package com.norlelor.video.lib.share.ifimpl.dynamic;

/**
 * Subclasses implement only onStringResult. setDefaultUIPreRequest does nothing unless overridden.
 */
public abstract class DynamicStringCallback implements ICallback {
    public abstract void onStringResult(String data, boolean readFromCache);
    @Override
    public void setDefaultUIPreRequest() {

    };
}
