/*
 * A stateless singleton: each click is logged with its type and view, then passed unchanged to
 * ContextEventDispatcher's singleton, which decides who hears it.
 */
package com.norlelor.video.app.player.controller;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Passes a click of a given kind (the caller's action type, e.g. 14 for the detail page's top
 * action bar) as an event of that page's context to the player listener registered for it in
 * ContextEventDispatcher; with none registered the click only shows in the log.
 */
public final class ClickActionController {
    private static final String TAG = "Player/ClickActionController";
    private static final ClickActionController INSTANCE = new ClickActionController();

    /**
     * Private, so the single instance made eagerly for getInstance is the only one.
     */
    private ClickActionController() {
    }

    public static ClickActionController getInstance() {
        return INSTANCE;
    }

    public void handleClick(Context context, int actionType, View view) {
        LogUtils.d(TAG, "handleClick type=", actionType, ", view=", view);
        ContextEventDispatcher.getInstance().dispatch(context, actionType, view);
    }
}
