/*
 * Registers three activity routes of the "subject" group in the router's table: one with no typed
 * extras, and two that each carry their own map from extra name to TypeKind ordinal. Each map is
 * fully built before the put that hands it to its route. A new HashMap per route keeps one route's
 * declarations out of the other's.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "subject" in module a_epg (the extras a page reads that are not strings,
 * typed for routes opened by uri).
 */
public class ARouter$$Group$$subject$$a_epg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/subject/shortLongVideo", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.shortvideo.SLVideoActivity.class, "/subject/shortLongVideo", "subject", null, -1, Integer.MIN_VALUE));
        // The values are TypeKind ordinals: channelId is typed int, while isVip and isAdTab are
        // typed boolean.
        Map<String, Integer> allViewParams = new HashMap<>();
        allViewParams.put("channelId", TypeKind.INT.ordinal());
        allViewParams.put("isVip", TypeKind.BOOLEAN.ordinal());
        allViewParams.put("isAdTab", TypeKind.BOOLEAN.ordinal());
        routes.put("/subject/allView", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.allview.AllViewActivity.class, "/subject/allView", "subject", allViewParams, -1, Integer.MIN_VALUE));
        // isVip and isAdTab are declared again here, because solo_tab's map is separate from
        // allView's.
        Map<String, Integer> soloTabParams = new HashMap<>();
        soloTabParams.put("isVip", TypeKind.BOOLEAN.ordinal());
        soloTabParams.put("isAdTab", TypeKind.BOOLEAN.ordinal());
        soloTabParams.put("isNewUserTab", TypeKind.BOOLEAN.ordinal());
        routes.put("/subject/solo_tab", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.solotab.SoloTabActivity.class, "/subject/solo_tab", "subject", soloTabParams, -1, Integer.MIN_VALUE));
    }
}
