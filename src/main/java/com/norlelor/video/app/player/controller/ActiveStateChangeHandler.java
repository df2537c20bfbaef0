package com.norlelor.video.app.player.controller;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerActionListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Callback2;

public class ActiveStateChangeHandler implements Callback2, PlayerActionListener {
    private static ActiveStateChangeHandler instance;
    /**
     * Starts as active, so an initial onStart reports nothing to the player provider.
     */
    private static boolean isActive = true;

    @Override
    public synchronized void onAction() {
        LogUtils.d("ActiveStateChangeHandler", "initialize()");
        // Only the first onAction creates and registers the shared instance. Later calls do
        // nothing.
        if (instance == null) {
            instance = new ActiveStateChangeHandler();
            GetInterfaceTools.getActiveStateDispatcher().register(instance); 
            return;
        }
    }

    @Override
    public void onStart() {
        // The provider is told only when the state actually flips. Repeated onStart or onStop
        // calls send no duplicate updates.
        if(!isActive){
            isActive = true;
            LogUtils.d("ActiveStateChangeHandler", "turn to active");
            GetInterfaceTools.getPlayerProvider().updateActiveState(true);
            return;
        }
    }

    @Override
    public void onStop() {
        if(isActive){
            isActive = false;
            LogUtils.d("ActiveStateChangeHandler", "turn to inactive");
            GetInterfaceTools.getPlayerProvider().updateActiveState(false);
            return;
        }
    }
}
