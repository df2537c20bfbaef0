/*
 * Stand-in for the maker's fork of ARouter (outside code: the served arouter-api 1.5.2 has another
 * API). It routes by the tables register() loads (see com.alibaba.android.arouter.routes): routes
 * by path, services by interface, and route interceptors (IUnitInterceptor) by the path they
 * watch. A path that has a route or an interceptor is found: the callback's onFound, then the
 * interceptor run, and either may stop the navigation with Postcard.intercept(); finalNavigation
 * opens the route from there. A path with neither, or an interceptor's path whose route is still
 * missing when it is opened, is lost: it goes to the callback's onLost and, unless that returns
 * true, to the DegradeService.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.template.ICacheable;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ARouter {
    private static final String TAG = "ARouter";
    /** Extra of a route opened by uri: the uri itself. */
    private static final String RAW_URI = "_ARouter_raw_uri___";
    private static final ARouter INSTANCE = new ARouter();

    private static Context sContext;
    private static final Map<String, RouteMeta> sRoutes = new HashMap<>();
    private static final Map<String, RouteMeta> sProviders = new HashMap<>();
    private static final Map<String, Class<? extends IUnitInterceptor>> sInterceptors = new HashMap<>();
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Loads route tables by class name (a module's route map); unknown names are logged and skipped.
     */
    public static synchronized void register(Set<String> tableClassNames) {
        if (tableClassNames == null) {
            return;
        }
        for (String name : tableClassNames) {
            try {
                Object table = Class.forName(name).newInstance();
                if (table instanceof IRouteGroup) {
                    ((IRouteGroup) table).loadInto(sRoutes);
                }
                if (table instanceof IProviderGroup) {
                    ((IProviderGroup) table).loadInto(sProviders);
                }
                if (table instanceof IInterceptorGroup) {
                    ((IInterceptorGroup) table).loadInto(sInterceptors);
                }
            } catch (Exception e) {
                Log.e(TAG, "register: cannot load " + name, e);
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri.getPath()).setUri(uri);
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Context ctx = context != null ? context : sContext;
        IUnitInterceptor interceptor = interceptorOf(postcard.getPath());
        if (!complete(postcard) && interceptor == null) {
            lost(ctx, postcard, callback);
            return null;
        }
        if (callback != null) {
            callback.onFound(ctx, postcard);
        }
        if (interceptor != null && !postcard.isIntercepted() && interceptor.onIntercept(ctx, postcard) == null) {
            postcard.intercept();
        }
        if (postcard.isIntercepted()) {
            if (callback != null) {
                callback.onInterrupt(ctx, postcard);
            }
            return null;
        }
        return finalNavigation(ctx, postcard, requestCode, callback);
    }

    private static void lost(Context context, Postcard postcard, NavigationCallback callback) {
        Log.w(TAG, "no route for " + postcard.getPath());
        if (callback == null || !callback.onLost(context, postcard)) {
            DegradeService degrade = degradeService();
            if (degrade != null) {
                degrade.onLost(context, postcard);
            }
        }
    }

    /**
     * Opens the route's target, whatever stopped the navigation before.
     */
    public Object finalNavigation(Context context, final Postcard postcard, final int requestCode,
                                  final NavigationCallback callback) {
        final Context ctx = context != null ? context : sContext;
        if (postcard.getDestination() == null && !complete(postcard)) {
            lost(ctx, postcard, callback);
            return null;
        }
        if (postcard.getType() == RouteType.PROVIDER) {
            return postcard.getProvider();
        }
        if (postcard.getType() != RouteType.ACTIVITY) {
            Log.w(TAG, "cannot open " + postcard.getType() + " route " + postcard.getPath());
            return null;
        }
        final Intent intent = new Intent(ctx, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivity(intent);
                }
                if (callback != null) {
                    callback.onArrival(ctx, postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
        return null;
    }

    /**
     * Fills in the postcard's target from the tables; false when the path has no route.
     */
    private static synchronized boolean complete(Postcard postcard) {
        RouteMeta meta = sRoutes.get(postcard.getPath());
        if (meta == null) {
            return false;
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        Uri uri = postcard.getUri();
        if (uri != null) {
            Map<String, Integer> types = meta.getParamsType();
            for (String key : uri.getQueryParameterNames()) {
                putTyped(postcard, key, uri.getQueryParameter(key), types == null ? null : types.get(key));
            }
            postcard.withString(RAW_URI, uri.toString());
        }
        if (meta.getType() == RouteType.PROVIDER) {
            postcard.setProvider((IProvider) instanceOf(meta.getDestination(), true));
        }
        return true;
    }

    private static void putTyped(Postcard postcard, String key, String value, Integer type) {
        try {
            if (type != null && type == TypeKind.INT.ordinal()) {
                postcard.withInt(key, Integer.parseInt(value));
            } else if (type != null && type == TypeKind.BOOLEAN.ordinal()) {
                postcard.withBoolean(key, Boolean.parseBoolean(value));
            } else if (type != null && type == TypeKind.LONG.ordinal()) {
                postcard.withLong(key, Long.parseLong(value));
            } else {
                postcard.withString(key, value);
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "uri value of " + key + " is not a number: " + value);
        }
    }

    private static synchronized IUnitInterceptor interceptorOf(String path) {
        Class<? extends IUnitInterceptor> cls = sInterceptors.get(path);
        if (cls == null) {
            return null;
        }
        return (IUnitInterceptor) instanceOf(cls, false);
    }

    private static synchronized DegradeService degradeService() {
        RouteMeta meta = sProviders.get(DegradeService.class.getName());
        return meta == null ? null : (DegradeService) instanceOf(meta.getDestination(), true);
    }

    /**
     * A new instance of the class, or the kept one: services are kept, interceptors when they say so.
     */
    private static Object instanceOf(Class<?> cls, boolean keep) {
        Object instance = sInstances.get(cls);
        if (instance != null) {
            return instance;
        }
        try {
            instance = cls.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot make " + cls, e);
            return null;
        }
        if (instance instanceof IProvider) {
            ((IProvider) instance).init(sContext);
        }
        if (keep || (instance instanceof ICacheable && ((ICacheable) instance).cacheInstance())) {
            sInstances.put(cls, instance);
        }
        return instance;
    }
}
