/*
 * Contract for the on/off state of each FunctionKey: queries against a default, setters, a reset
 * to the default, and listeners that receive the key with its new state. IFunctionSwitch declares
 * the methods only; their behaviour lies in its implementations.
 */
package com.norlelor.video.share.player.framework;

/**
 * Which player functions are on, with their defaults, and the listeners told when one changes.
 */
public interface IFunctionSwitch {
    boolean getDefault(FunctionKey key);

    boolean isOpen(FunctionKey key);

    boolean isClose(FunctionKey key);

    void open(FunctionKey key);

    void close(FunctionKey key);

    void set(FunctionKey key, boolean isOpen);

    void init(FunctionKey key, boolean isOpen);

    void resetDefault(FunctionKey key);

    /**
     * The boolean notify parameter is the only difference from the one-argument form.
     */
    void resetDefault(FunctionKey key, boolean notify);

    void registerListener(IFunctionUpdateListener listener);

    interface IFunctionUpdateListener {
        void onFunctionUpdate(FunctionKey key, boolean isOpen);
    }
}
