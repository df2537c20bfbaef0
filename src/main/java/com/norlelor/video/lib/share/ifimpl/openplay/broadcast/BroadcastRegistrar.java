/*
 * Fills the broadcast action registry from the epg and player providers. It then registers one
 * receiver for the build's action names, which forwards every matching broadcast to
 * QInterplayIntentSevice. register only builds the object; nothing listens until start is called.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider;

import java.util.List;

/**
 * Listens for the open broadcasts other apps send (the build's action list) and hands each to the
 * open-play service, which runs the action registered for it.
 */
public class BroadcastRegistrar {
    private static final String TAG = "openplay/broadcast/BroadcastRegistrar";

    /**
     * Holds the application context when there is one, so the receiver is not tied to the lifetime
     * of an activity.
     */
    private final Context context;
    private final List<String> actions;

    private BroadcastRegistrar(Context context, List<String> actions) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.actions = actions;
    }

    public static BroadcastRegistrar register(Context context, List<String> actions) {
        return new BroadcastRegistrar(context, actions);
    }

    /**
     * Registers the actions of the epg and the player with the action registry, then listens for
     * the build's broadcasts.
     */
    public void start() {
        // Runs before the empty-list check, so the registry is filled even when no broadcast is
        // listened for.
        registerActions();
        if (actions == null || actions.isEmpty()) {
            LogUtils.w(TAG, "no open broadcast actions");
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Each start call registers one more receiver, so calling it twice would start the service
        // twice for every broadcast.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LogUtils.d(TAG, "open broadcast ", intent.getAction());
                // The copy keeps the action, data and extras, and setClass turns it into an
                // explicit intent aimed at the service.
                Intent service = new Intent(intent);
                service.setClass(ctx, QInterplayIntentSevice.class);
                ctx.startService(service);
            }
        }, filter);
    }

    private static void registerActions() {
        // Each provider is guarded on its own, so a failing epg provider does not stop the player
        // actions from being registered.
        try {
            add(CreateInterfaceTools.createEpgBroadcastActionHolder());
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "no epg broadcast actions: ", e);
        }
        try {
            add(GetInterfaceTools.getPlayerProvider().createPlayerBroadcastHolder());
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "no player broadcast actions: ", e);
        }
        LogUtils.d(TAG, "broadcast actions: ", BroadcastActionRegistry.getInstance().listActions());
    }

    private static void add(ActionProvider provider) {
        // A null provider or a null holder array registers nothing.
        ActionHolder[] holders = provider == null ? null : provider.getActionHolder();
        if (holders != null) {
            for (ActionHolder holder : holders) {
                BroadcastActionRegistry.getInstance().register(holder);
            }
        }
    }
}
