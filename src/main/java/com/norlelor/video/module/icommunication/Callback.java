package com.norlelor.video.module.icommunication;

/**
 * The result callback handed with a SEND action; a module call finds it among the arguments.
 */
public interface Callback<V> {
}
