/*
 * Routes to the shared web page through ARouter by putting the page type, entry type, VIP
 * authorization, extra params and the album as extras on the "/web/common" route, with
 * currentPageType always 1. The course and unlock variants pass pageType and enterType through
 * unchanged. They always send isVipAuthorized false and no extra params.
 */
package com.norlelor.video.app.albumdetail.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;

/**
 * Opens the cashier web page from the detail page for the album: to buy it, to buy the course,
 * or to unlock it. The source ("from") of the detail page goes with it.
 */
public class AlbumJumpUtil {

    public static void startPurchasePage(Activity activity, Intent intent, Album album, int pageType, int enterType,
                                         boolean vipAuthorized, String extendPageParams) {
        ARouter.getInstance().build("/web/common")
                .withInt("currentPageType", 1)
                .withInt("pageType", pageType)
                .withInt("enterType", enterType)
                .withBoolean("isVipAuthorized", vipAuthorized)
                .withString("from", intent == null ? "" : intent.getStringExtra("from"))
                .withString("extendPageParams", extendPageParams)
                .withSerializable("album", album)
                .navigation(activity);
    }

    public static void startCoursePurchasePage(Activity activity, Intent intent, Album album, int pageType, int enterType) {
        startPurchasePage(activity, intent, album, pageType, enterType, false, null);
    }

    public static void startUnlockPage(Activity activity, Intent intent, Album album, int pageType, int enterType) {
        startPurchasePage(activity, intent, album, pageType, enterType, false, null);
    }
}
