/*
 * Outcome of an asynchronous plugin load: either onSuccess with its result or onFail with an error
 * type, each with the package name.
 */
package com.norlelor.video.plugincenter.listener;

/**
 * Outcome of loading one plugin element (the element is the plugin's package name).
 */
public interface IPluginElementLoadListener<T> {
    void onSuccess(T result, String element);

    void onFail(int errorType, String element);
}
