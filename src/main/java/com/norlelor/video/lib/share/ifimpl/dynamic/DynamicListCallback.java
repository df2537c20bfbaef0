package com.norlelor.video.lib.share.ifimpl.dynamic;

import java.util.List;

/**
 * Subclasses implement only onListResult. setDefaultUIPreRequest does nothing unless overridden.
 */
public abstract class DynamicListCallback implements ICallback {
    public abstract void onListResult(List<String> data);
    @Override
    public void setDefaultUIPreRequest() {

    };
}
