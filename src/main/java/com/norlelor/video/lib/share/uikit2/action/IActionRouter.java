package com.norlelor.video.lib.share.uikit2.action;

import android.content.Context;
import android.net.Uri;

import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The three overloads start a route from an Action, a string or a Uri respectively.
 */
public interface IActionRouter extends IInterfaceWrapper {
    void startAction(Context context, Action action, Object iUIKitEventManager, Object event, Object... params);

    void startAction(Context context, String actionString, Object iUIKitEventManager, Object event, Object... params);

    void startAction(Context context, Uri uri, Object iUIKitEventManager, Object event, Object... params);

    abstract class ActionRouterBase implements IActionRouter {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or any object that is not an IActionRouter. A matching object is
         * cast, not wrapped.
         */
        public static IActionRouter asInterface(Object iBinder) {
            if (iBinder != null && iBinder instanceof IActionRouter) {
                return (IActionRouter) iBinder;
            }
            return null;
        }
    }
}
