/*
 * Turns an item's action into a screen change in three ways: a route resolved by ARouter, an
 * android Intent built from the action's intent model, or a view intent on a uri with the router
 * as fallback. None of them returns a result. When the context, uri or intent is missing they log
 * a warning rather than throw. The private start method is the one place here where activities are
 * launched.
 */
package com.norlelor.video.lib.share.uikit2.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Carries out an item's action by its kind (uikit Action.type): 1 a route of the app (opened
 * through the router), 2 the intent the action describes (its action, categories, flags), 3 a link opened as a view intent (another
 * app's page), falling back to the router when no app takes it.
 */
public final class ActionNavigator {
    private static final String TAG = "ActionNavigator";
    private static final ActionNavigator INSTANCE = new ActionNavigator();

    private ActionNavigator() {
    }

    public static ActionNavigator getInstance() {
        return INSTANCE;
    }

    /** Opens the route uri in the app. */
    public void navigateByUri(Context context, Uri uri, Item item) {
        if (context == null || uri == null) {
            LogUtils.w(TAG, "navigateByUri: nothing to open for ", item);
            return;
        }
        // ARouter resolves the uri to a registered route and starts it from the given context.
        ARouter.getInstance().build(uri).navigation(context);
    }

    /** Starts the intent of the item's action. */
    public void navigateByIntent(Context context, Item item) {
        // Any of item, model or action may be null; any missing link ends in the warning below.
        Action action = item == null || item.getModel() == null ? null : item.getModel().getAction();
        if (context == null || action == null || action.intent == null) {
            LogUtils.w(TAG, "navigateByIntent: no intent for ", item);
            return;
        }
        start(context, toIntent(action.intent));
    }

    /** The android intent of the action's intent (its action, categories and flags). */
    static Intent toIntent(com.norlelor.uikit.model.Intent model) {
        Intent intent = new Intent(model.action);
        String[] categories = model.getCategorys();
        if (categories != null) {
            for (String c : categories) {
                // Null and empty categories are skipped.
                if (c != null && !c.isEmpty()) {
                    intent.addCategory(c);
                }
            }
        }
        int flags = model.getFlags();
        // A negative value leaves the intent without flags; zero or more replaces all flags at
        // once, and start may still add FLAG_ACTIVITY_NEW_TASK afterwards.
        if (flags >= 0) {
            intent.setFlags(flags);
        }
        return intent;
    }

    /** Opens the link as a view intent, else as a route of the app. */
    public void navigateByUriIntent(Context context, Uri uri, Item item) {
        if (context == null || uri == null) {
            LogUtils.w(TAG, "navigateByUriIntent: nothing to open for ", item);
            return;
        }
        if (!start(context, new Intent(Intent.ACTION_VIEW, uri))) {
            // Example: a uri that no installed app handles makes start return false, and the same
            // uri is then opened as a route.
            navigateByUri(context, uri, item);
        }
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a context that isn't an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.w(TAG, "cannot start ", intent, ": ", e);
            return false;
        }
    }
}
