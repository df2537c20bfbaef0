/*
 * Registers the "web" group's single route, with a map that types fourteen of its extras: six
 * booleans first, then eight ints. ARouter$$Interceptors$$a_epg lists WebCommonInterceptor under
 * the same path "/web/common", which ties that interceptor to this route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "web" in module a_epg (the extras a page reads that are not strings, typed
 * for routes opened by uri).
 */
public class ARouter$$Group$$web$$a_epg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        // Keys are extra names and values are TypeKind ordinals; if a key were put twice, only the
        // last put would remain.
        Map<String, Integer> commonParams = new HashMap<>();
        commonParams.put("isVipAuthorized", TypeKind.BOOLEAN.ordinal());
        commonParams.put("isAlbumSinglePay", TypeKind.BOOLEAN.ordinal());
        commonParams.put("isCoupon", TypeKind.BOOLEAN.ordinal());
        commonParams.put("needPlayFunc", TypeKind.BOOLEAN.ordinal());
        commonParams.put("isFromOutside", TypeKind.BOOLEAN.ordinal());
        commonParams.put("isFromOpenApk", TypeKind.BOOLEAN.ordinal());
        // From here to zoneCode, every extra is declared an int.
        commonParams.put("pageType", TypeKind.INT.ordinal());
        commonParams.put("enterType", TypeKind.INT.ordinal());
        commonParams.put("buyVip", TypeKind.INT.ordinal());
        commonParams.put("resultCode", TypeKind.INT.ordinal());
        commonParams.put("currentPageType", TypeKind.INT.ordinal());
        commonParams.put("play_type", TypeKind.INT.ordinal());
        commonParams.put("entry", TypeKind.INT.ordinal());
        commonParams.put("zoneCode", TypeKind.INT.ordinal());
        // All fourteen puts run before build receives the map.
        routes.put("/web/common", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.web.WebCommonActivity.class, "/web/common", "web", commonParams, -1, Integer.MIN_VALUE));
    }
}
