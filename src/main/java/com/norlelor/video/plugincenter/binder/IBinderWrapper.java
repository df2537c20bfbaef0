/*
 * The Object carries no type, so callers cast it themselves.
 */
package com.norlelor.video.plugincenter.binder;

/**
 * A binder picked by the Selector; getInterface returns the object to cast to its binder type.
 */
public interface IBinderWrapper {
    Object getInterface();
}
