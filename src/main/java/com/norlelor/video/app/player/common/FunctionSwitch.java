package com.norlelor.video.app.player.common;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;

/**
 * 功能开关
 */
public final class FunctionSwitch implements IFunctionSwitch {
    /**
     * Holds one state per FunctionKey, indexed by ordinal. The constructor fills every slot, so
     * getState never returns null, and both flags start false until init.
     */
    private final FunctionState[] states = new FunctionState[FunctionKey.values().length];
    private final FunctionUpdateDispatcher listeners = new FunctionUpdateDispatcher();

    private static class FunctionUpdateDispatcher extends ListenerRegistry<IFunctionUpdateListener> implements IFunctionUpdateListener {

        @Override
        public void onFunctionUpdate(FunctionKey key, boolean enable) {
            // Listeners run synchronously on the caller's thread, in the order getListeners
            // returns them.
            for (IFunctionSwitch.IFunctionUpdateListener l : getListeners()) {
                l.onFunctionUpdate(key, enable);
            }
        }
    }

    private static class FunctionState {
        private boolean open;
        private boolean defaultOpen;
    }

    public FunctionSwitch() {
        for (int i = 0; i < this.states.length; ++i) {
            this.states[i] = new FunctionState();
        }
    }
    
    private void notifyDataChanged(FunctionKey key, boolean enabled) {
        LogUtils.d("FunctionSwitch", "notifyDataChanged ", key, " = ", enabled);
        this.listeners.onFunctionUpdate(key, enabled);
    }
    
    @Override
    public void registerListener(IFunctionUpdateListener listener) {
        this.listeners.addListener(listener);
    }
    
    private FunctionState getState(FunctionKey key) {
        return this.states[key.ordinal()];
    }
    
    @Override
    public void init(FunctionKey key, boolean isOpen) {
        // 初始化默认打开状态。
        getState(key).defaultOpen = isOpen;
        // init never notifies listeners, even when the value changes.
        getState(key).open = isOpen;
    }

    @Override
    public void set(FunctionKey key, boolean isOpen) {
        LogUtils.d("FunctionSwitch", "set key=", key, " ", isOpen);
        // 设置开关状态，不通知监听者。
        getState(key).open = isOpen;
    }

    @Override
    public boolean isOpen(FunctionKey key) {
        // 判断开关是否打开。
        return getState(key).open;
    }

    @Override
    public boolean isClose(FunctionKey key) {
        // 判断开关是否关闭。
        return !getState(key).open;
    }

    @Override
    public void open(FunctionKey key) {
        // 打开开关。
        if (!getState(key).open) {
            // Listeners hear only a real change, and repeating open or close is a no-op. Because
            // set does not notify, a later open or close that finds the value already set also
            // stays silent.
            getState(key).open = true;
            notifyDataChanged(key, true);
        }
    }

    @Override
    public void close(FunctionKey key) {
        // 关闭开关。
        if (getState(key).open) {
            getState(key).open = false;
            notifyDataChanged(key, false);
        }
    }
    
    @Override
    public boolean getDefault(FunctionKey key) {
        return getState(key).defaultOpen;
    }
    
    @Override
    public void resetDefault(FunctionKey key, boolean notify) {
        // 根据默认初始化的状态设置关闭还是打开。
        if (getState(key).open != getState(key).defaultOpen) {
            // Notifies only when the state actually changes and notify is true.
            getState(key).open = getState(key).defaultOpen;
            if (notify) {
                notifyDataChanged(key, getState(key).defaultOpen);
            }
        }
    }

    @Override
    public void resetDefault(FunctionKey key) {
        // This overload never notifies.
        resetDefault(key, false);
    }
}
