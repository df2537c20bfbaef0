package com.norlelor.video.module.extend.rx;

/**
 * Observer of a call whose result is taken elsewhere; only the overridden signals act.
 */
public abstract class MmResultObserver<T> extends SimpleObserver<T> {
}
