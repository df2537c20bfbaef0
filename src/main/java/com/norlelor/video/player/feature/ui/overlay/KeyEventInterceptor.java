package com.norlelor.video.player.feature.ui.overlay;

import android.view.KeyEvent;

public interface KeyEventInterceptor {
    /**
     * 按事件拦截
     * @param event
     * @return
     */
    public boolean onInterceptKeyEvent(KeyEvent event);
    
    /**
     * 自定义按事件拦截器
     * @param event
     */
    public boolean dispatchKeyEvent(KeyEvent event);
}
