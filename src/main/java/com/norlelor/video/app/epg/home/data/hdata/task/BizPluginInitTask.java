package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bizplugin.BizPluginHelper;
import com.norlelor.video.lib.share.plugincentor.a.BasePluginHelper;

/**
 * biz plugin init
 */
public class BizPluginInitTask extends HomeDataTask implements BasePluginHelper.PluginLoadListener
{

    @Override
    public void doWork()
    {
        // This task is its own load listener. onSuccess and onFailure only log, so neither outcome
        // changes any state here.
        new BizPluginHelper().loadPlugin(this);
    }

    @Override
    public void onSuccess()
    {
        LogUtils.d("BizPluginInitTask", "Biz load success.");
    }

    @Override
    public void onFailure()
    {
        LogUtils.w("BizPluginInitTask", "Biz load fail.");
    }

}
