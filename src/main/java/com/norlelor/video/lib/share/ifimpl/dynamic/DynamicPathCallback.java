/*
 * Adapts the list callback to a path callback: each list result passes unchanged to onResponse,
 * which subclasses implement.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import java.util.List;

/**
 * Hears the local paths of several dynamic resources, in the order they were asked for.
 */
public abstract class DynamicPathCallback extends DynamicListCallback {

    public abstract void onResponse(List<String> paths);

    @Override
    public void onListResult(List<String> data) {
        onResponse(data);
    }
}
