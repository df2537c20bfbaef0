/*
 * Message-based module contract: each module names itself and handles beans that either return
 * data or act and answer through a callback.
 */
package com.norlelor.video.module.icommunication;

/**
 * A module reached by message beans: GET actions answer through getDataFromModule, SEND actions
 * act through sendDataToModule.
 */
public interface ICommunication<T extends ModuleBean> {
    String getModuleName();

    <V> V getDataFromModule(T moduleBean);

    <V> void sendDataToModule(T moduleBean, Callback<V> callback);
}
