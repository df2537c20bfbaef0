package com.norlelor.video.lib.share.bizplugin;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.plugincentor.a.BasePluginHelper;

@Deprecated
public class BizPluginHelper extends BasePluginHelper {
    @Override
    protected void initModule() {
        LogUtils.i("BizPluginHelper", "init module a_biz!");
        GetInterfaceTools.getBizPluginInitHelper().initBizPlugin();
    }

    @Override
    protected String getPluginPackage() {
        // Package name identifying this plugin.
        return "com.norlelor.video.plugin.biz";
    }
}
