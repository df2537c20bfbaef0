package com.norlelor.video.app.epg.home.data.hdata.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabInfoRequestTaskTest {

    public static class TabEvents implements IDataBus.DataChangeListener<TabEvent> {
        final List<TabEvent> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onChanged(TabEvent event) {
            heard.add(event);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The tab info the server answers becomes the home's tab list: kept by TabProvider and handed
     * to the home's tab builder as a first build; the same answer again is no change.
     */
    @Test
    public void serverTabsReachTheHomeTabBuilder() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        LazyInitHelper.get().initTvapi();
        TabModelTool.clearTabModels();
        TabEvents events = new TabEvents();
        ExtendDataBus.getInstance().register(events);

        new TabInfoRequestTask2().doWork();
        List<TabModel> tabs = TabProvider.getInstance().getShowTabs();
        assertFalse(tabs.isEmpty());
        assertEquals(1, events.heard.size());
        assertEquals(WidgetChangeStatus.InitChange, events.heard.get(0).getTabStatus());
        assertEquals(tabs.size(), events.heard.get(0).getTabModels().size());

        new TabInfoRequestTask2().doWork();
        assertEquals(2, events.heard.size());
        assertEquals(WidgetChangeStatus.NoChange, events.heard.get(1).getTabStatus());
    }
}
