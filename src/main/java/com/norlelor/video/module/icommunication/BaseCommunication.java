package com.norlelor.video.module.icommunication;

/**
 * Base of the generated module classes, which route each bean's action to their API methods.
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {
}
