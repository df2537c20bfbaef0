package com.norlelor.video.lib.share.uikit2.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes UI kit item clicks either through ARouter paths or through plain Android intents built
 * from the item's action.
 */
public class ItemRouter {
    private RouteCallback callback;

    /**
     * Both onFound and onLost hand the postcard and its tag to ActionDispatcher, so a path with no
     * registered route still reaches the dispatcher.
     */
    public static class RouteCallback implements NavigationCallback {
        @Override
        public void onFound(Context context, Postcard postcard) {
            ActionDispatcher.getInstance().dispatch(context, postcard, postcard.getTag());
        }

        @Override
        public void onArrival(Context context, Postcard postcard) {

        }

        @Override
        public boolean onLost(Context context, Postcard postcard) {
            ActionDispatcher.getInstance().dispatch(context, postcard, postcard.getTag());
            return false;
        }

        @Override
        public void onInterrupt(Context context, Postcard postcard) {
            LogUtils.d("UikitRouter", "onInterrupt: postcard be interrupt, path=", postcard.getPath());
        }
    }

    private ItemRouter() {
        callback = new RouteCallback();
    }

    private static class SingletonHolder {
        static final ItemRouter instance = new ItemRouter();
    }

    public static ItemRouter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns true when the navigation call did not throw, not when a destination was actually
     * opened; a null uri returns false.
     */
    public boolean navigateByUri(Context context, Uri routeUri, Object tag) {
        if (routeUri == null) {
            Log.d("UikitRouter", "dispatch: routeUri is null");
            return false;
        }

        boolean hasGotolist = false;
        try {
            ARouter.getInstance()
                    .build(routeUri)
                    .setTag(tag)
                    .withString("_common_from_", "uikit_item")
                    .navigation(context, callback);
            hasGotolist = true;
        } catch (Exception e) {
            Log.e("UikitRouter", "dispatch: occur exception when navigating, routeUri = " + routeUri, e);
        }

        return hasGotolist;
    }

    /**
     * The object must be an Item; the cast runs before the try, so any other type throws instead
     * of returning false.
     */
    public boolean navigateByIntent(Context context, Object object) {
        boolean hasGotolist = false;
        String pkgName = ((Item) object).getModel().getAction().host;
        String className = ((Item) object).getModel().getAction().path;
        int flags = -1;
        String[] categories = null;
        Intent intent = null;
        com.norlelor.uikit.model.Intent intentModel = ((Item) object).getModel().getAction().intent;
        if (intentModel != null) {
            // A non-empty intent action overrides the action's path as the class or action name.
            className = TextUtils.isEmpty(intentModel.action) ? className : intentModel.action;
            categories = intentModel.getCategorys();
            flags = intentModel.getFlags();
        }

        // Host and path give an explicit component; host alone gives the package's launch intent;
        // path alone becomes an implicit action.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, className));
            intent.setAction("android.intent.action.VIEW");
        } else if (!TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(className)) {
            // This can be null for a package without a launch activity, which ends in the false
            // return below.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        } else if (TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setAction(className);
        }

        Log.d("UikitRouter", "pkgName:" + pkgName + " className:" + className + " intent:" + intent);
        if(intent == null) {
            Log.d("UikitRouter", "dispatch intent: intent is null");
            return false;
        }
        try {
            Action action = ((Item) object).getModel().getAction();
            // A null or empty query adds no extras.
            if (action.query != null && !action.query.isEmpty()) {
                intent.putExtras(this.buildExtras(pkgName, action.query));
            }

            // defaults to FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(flags == -1 ? 268435456 : flags);
            if (categories != null && categories.length > 0) {
                for (String category : categories) {
                    intent.addCategory(category);
                }
            }

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("UikitRouter", "dispatch intent: occur exception when navigating, pkgName = " + pkgName + ", " + e.getMessage());
        }
        // Reached only when building or starting the intent threw, so this is false.
        return hasGotolist;
    }

    /**
     * In opr debug mode the whole query is packed into one JSON string, e.g. {a=1} gives
     * packageName=<pkg> and jsonData={"a":"1"}. Otherwise each entry becomes its own string extra.
     */
    private Bundle buildExtras(String pkgName,HashMap<String, String> query) {
        Bundle extras = new Bundle();
        if(OprLoginHelper.isOprDebug()) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : query.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                   Log.e("UikitRouter", "dispatch intent: occur exception when navigating, pkgName = " + pkgName + ", " + e.getMessage());
                    e.printStackTrace();
                }
            }

            String jsonData = jsonObject.toString();
            Log.d("UikitRouter", "jsonData:" + jsonData);
            extras.putString("packageName", pkgName);
            extras.putString("jsonData", jsonData);
        } else {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                Log.d("UikitRouter", "key = " + entry.getKey() + " value = " + entry.getValue());
                extras.putString(entry.getKey(), entry.getValue());
            }
        }

        return extras;
    }

    /**
     * Starts an implicit intent with the uri as data. It returns false for a null uri or when
     * starting throws.
     */
    public boolean navigateByUriIntent(Context context, Uri routeUri, Object item) {
        boolean hasGotolist = false;
        if (routeUri == null) {
            Log.d("UikitRouter", "dispatch: routeUri is null");
            return false;
        }

        try {
            Intent intent = new Intent();
            String action = "";
            String[] categories = null;
            int flags = -1;
            com.norlelor.uikit.model.Intent intentModel = ((Item) item).getModel().getAction().intent;
            if (intentModel != null) {
                action = intentModel.action;
                categories = intentModel.getCategorys();
                flags = intentModel.getFlags();
            }

            // defaults to FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(flags == -1 ? 268435456 : flags);
            if (categories != null && categories.length > 0) {
                for (String category : categories) {
                    intent.addCategory(category);
                }
            }

            // An empty or null action leaves the intent without an action, so only data, flags and
            // categories select the target.
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            intent.setData(routeUri);
            context.startActivity(intent);
            Log.d("UikitRouter", "uri：" + routeUri.toString());
            hasGotolist = true;
        } catch (Exception e) {
            Log.e("UikitRouter", "dispatch: occur exception when navigating, routeUri = " + routeUri, e);
        }
        return hasGotolist;
    }
}
