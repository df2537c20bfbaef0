/*
 * Registers the "setting" group's route "/setting/accountManage" as an activity entry with no
 * typed extras; a later put under the same path would replace it, because Map.put overwrites.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "setting" in module a_epg.
 */
public class ARouter$$Group$$setting$$a_epg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/setting/accountManage", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.ucenter.account.manager.AccountManageActivity.class, "/setting/accountManage", "setting", null, -1, Integer.MIN_VALUE));
    }
}
