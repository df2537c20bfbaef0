/*
 * Gives the ad client one banner ad for slot 1, then runs SimpleUpdateActionImpl's retry twice on
 * a card that declares an ad placement. It checks that the card's body item still has the ad's
 * width. Setup registers the epg and player interface factories, starts the TV API and opens the
 * HOME event dispatcher. The dispatcher is destroyed at the end.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norvabex.ads.CupidAd;
import com.norvabex.ads.CupidAdSlot;
import com.norvabex.ads.constants.ClickThroughType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A card's ad slot filled again by the banner ad on each retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleUpdateActionImplTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void secondRetryKeepsTheAdItemSize() {
        // as the app's start sets up services and hosts
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();
        UikitEventDispatcher.getInstance().init("HOME");
        // The ad is given as a map: the tv_banner template, a creative that holds the image url,
        // and no click-through.
        Map<String, Object> creative = new HashMap<String, Object>();
        creative.put("url", "http://pic0.images.example/image/poster_teal_480_270.png");
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("templateType", "tv_banner");
        ad.put("creativeObject", creative);
        ad.put("clickThroughType", ClickThroughType.NONE);
        // Slot id 1 is the same number the card declares below as its advertisementLocation.
        AdsClientUtils.getInstance().giveAds(0, new CupidAdSlot(1, "zone"), Collections.singletonList(new CupidAd(ad, false)));

        // Page 1001 on channel 7 with a retry count of 3, while the test makes two retries.
        LoaderSetting setting = LoaderSetting.create().setPageId("1001").setChannelId(7).setRetryCount(3);
        SimpleUpdateActionImpl action = new SimpleUpdateActionImpl(new PageDataLoader(setting), setting);
        LoadTask task = new LoadTask();
        task.position = "1";
        // The card has one body item of type 201 and one advertisement of type 210 at location 1,
        // styled 960 by 540. The assertion expects the body item to end up with the 960 width.
        task.card = JSON.parseObject("{\"id\":1,\"body\":{\"items\":[{\"type\":201}]},\"advertisement\":"
                + "[{\"adType\":\"1\",\"advertisementLocation\":\"1\",\"type\":210,\"style\":{\"w\":960,\"h\":540}}]}", CardInfoModel.class);
        action.onRetry(task);
        // A second retry on the same task: the item must keep the ad's size when the slot is
        // filled again.
        action.onRetry(task);
        // ResourceUtil.getPx converts the 960 design width into pixels for the current screen, so
        // the check does not depend on screen density.
        assertEquals(ResourceUtil.getPx(960), task.card.getBody().getItems().get(0).getStyle().getW());
        UikitEventDispatcher.getInstance().destroy("HOME");
    }
}
