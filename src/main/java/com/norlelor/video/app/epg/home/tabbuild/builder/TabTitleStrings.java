package com.norlelor.video.app.epg.home.tabbuild.builder;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Tab 标题的默认字符串数组.
 */
interface TabTitleStrings {

    /**
     * 默认 Tab 标题。
     */
    String[] defaultTabTitles = {
            ResourceUtil.getStr(R.string.carousel),
            ResourceUtil.getStr(R.string.home),
            ResourceUtil.getStr(R.string.vip),
            ResourceUtil.getStr(R.string.tv_play),
            ResourceUtil.getStr(R.string.film),
            ResourceUtil.getStr(R.string.variety),
            ResourceUtil.getStr(R.string.cartoon),
            ResourceUtil.getStr(R.string.sort)
    };

    /**
     * 首个 Tab 为应用 Tab 的标题。
     */
    String[] launcherTabTitles = {
            ResourceUtil.getStr(R.string.launcher_app_tab_name),
            ResourceUtil.getStr(R.string.home),
            ResourceUtil.getStr(R.string.vip),
            ResourceUtil.getStr(R.string.tv_play),
            ResourceUtil.getStr(R.string.film),
            ResourceUtil.getStr(R.string.variety),
            ResourceUtil.getStr(R.string.cartoon),
            ResourceUtil.getStr(R.string.sort)
    };

    /**
     * 不含首个轮播/应用 Tab 的标题。
     */
    String[] fallbackTabTitles = {
            ResourceUtil.getStr(R.string.home),
            ResourceUtil.getStr(R.string.vip),
            ResourceUtil.getStr(R.string.tv_play),
            ResourceUtil.getStr(R.string.film),
            ResourceUtil.getStr(R.string.variety),
            ResourceUtil.getStr(R.string.cartoon),
            ResourceUtil.getStr(R.string.sort)
    };
}
