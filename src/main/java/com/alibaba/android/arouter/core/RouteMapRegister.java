package com.alibaba.android.arouter.core;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IRouteMap;

import java.util.Set;

/**
 * get the route map of one module
 *
 */
public class RouteMapRegister {
    public static final String TAG = "RouteMapRegister";
    private String mModuleName;

    /**
     * Empty names are rejected; others keep only letters, digits and underscore, so "user-center"
     * looks up suffix "usercenter". A name of only stripped characters passes the check and leaves
     * an empty suffix.
     */
    public RouteMapRegister(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            throw new NullPointerException("moduleName is null, must set module name, then load");
        }
        /** 取字符串中的数字字母下划线 */
        mModuleName = moduleName.replaceAll("[^0-9a-zA-Z_]+", "");
    }

    /**
     * 获取路由列表，
     * like "com.alibaba.android.arouter.routes.ARouter$$RouteMap$$" + moduleName
     *
     * @return if success, move to IRouteMap.getRouteMap() to get the routeMap of this module
     */
    public Set<String> getRouteMap() {
        // The class is found by this fixed prefix plus the cleaned name, and built through its
        // no-argument constructor.
        String routeMapClazzName = "com.alibaba.android.arouter.routes.ARouter$$RouteMap$$" + mModuleName;
        // Stays null when the class is absent or anything fails, so callers must handle null.
        Set<String> ret = null;
        Class<?> routeMapClazz = null;
        try {
            routeMapClazz = Class.forName(routeMapClazzName);
            Object routeMap = routeMapClazz.newInstance();
            if (routeMap instanceof IRouteMap) {
                Log.i(TAG, "getRouteMap: load route map of " + mModuleName + " module success");
                /** 调用路由列表的getRouteMap接口 */
                ret = ((IRouteMap) routeMap).getRouteMap();
            } else  {
                // Thrown inside the try, so the generic catch below only logs it and null is
                // returned.
                throw new RuntimeException("routeMap must implements IRouteMap interface");
            }
        } catch (ClassNotFoundException e) {
            /** 这种是未注册，不代理的正常情况 */
            Log.w(TAG, "[ClassNotFoundException] getRouteMap: routeMapClazzName = " +
                    routeMapClazzName + "\n" +
                    " if you register routeMapResiger in your module, but there is not @Route use, " +
                    "you will see this log, don't be worried");
        } catch (Exception e) {
            Log.e(TAG, "getRouteMap: error, routeMapClazzName=" + routeMapClazzName, e);
        }
        return ret;
    }
}
