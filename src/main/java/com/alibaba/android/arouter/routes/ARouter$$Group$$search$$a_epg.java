/*
 * Puts the "search" group's route into the router's table, together with a map naming which extras
 * of the page arrive typed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "search" in module a_epg (the extras a page reads that are not strings,
 * typed for routes opened by uri).
 */
public class ARouter$$Group$$search$$a_epg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        // A fresh map for this route only; its values are TypeKind ordinals, so "from" is declared
        // an int.
        Map<String, Integer> mainParams = new HashMap<>();
        mainParams.put("from", TypeKind.INT.ordinal());
        routes.put("/search/main", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.search.QSearchActivity.class, "/search/main", "search", mainParams, -1, Integer.MIN_VALUE));
    }
}
