/*
 * Reads the intent extras into a SoloTabInfoModel, which both the header presenter and the card
 * action policy receive. A UIKit engine draws into the BlocksView, and a PageDataLoader fetches
 * the page named by the source id. The loader's events come back through the dispatcher listener
 * registered under the engine id and are posted to the main thread. There, event type 32 replaces
 * the engine's data and 33 appends to it. Start and stop are forwarded to the presenter and the
 * engine. Destroy tears down pending posts, the listener, the dispatcher, the loader, the engine
 * and the presenter, in that order.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gitvfoxconn.video.R;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

/**
 * A home tab opened on its own (from an open request, a card or the new-user tab): the tab's name
 * and action bar above, the tab's page (its resource group) below.
 */
@Route(path = "/subject/solo_tab")
public class SoloTabActivity extends QMultiScreenActivity implements SoloTabCallback {
    private static final String TAG = "EPG/SoloTabActivity";
    /**
     * A main-looper handler, so loader events reach the engine on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SoloTabPresenter presenter;
    private UIKitEngine engine;
    private DataLoader dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_solo_tab);
        SoloTabInfoModel tabInfo = readTabInfo(getIntent());
        presenter = new SoloTabPresenter(this, findViewById(R.id.epg_solotab_root), tabInfo, this);
        engine = UikitEngineFactory.createEngine(this);
        engine.bindView((BlocksView) findViewById(R.id.epg_solotab_page));
        // Card clicks on the page are handled by a policy that also knows the tab info.
        engine.getPage().registerActionPolicy(new SoloTabCardAdapter(this, engine.getPage(), tabInfo));
        // Opened on its own (no home page before it), the dispatcher is started here.
        UikitEventDispatcher.getInstance().init("SOLO_TAB");
        // The listener is registered before the loader starts, so events from the very first load
        // find it.
        UikitEventDispatcher.getInstance().register(engine.getId(), "SoloTab", uikitListener);
        // The channel id set here is the engine id the listener is registered under, which ties
        // the loader's events to this page. Loading is retried up to 3 times, may start from
        // cache, and runs with the home features disabled.
        dataLoader = new PageDataLoader(LoaderSetting.create()
                .setRetryCount(3)
                .setPageId(tabInfo.getSourceId())
                .setChannelId(engine.getId())
                .setVipOnly(tabInfo.isVip())
                .setFromCache(true)
                .setHomeEnabled(false));
        // The loader is registered before it is started.
        dataLoader.register();
        dataLoader.start();
    }

    private SoloTabInfoModel readTabInfo(Intent intent) {
        SoloTabInfoModel info = new SoloTabInfoModel();
        info.setSourceId(intent.getStringExtra("sourceId"));
        // Missing boolean extras read as false; missing string extras come back null.
        info.setVip(intent.getBooleanExtra("isVip", false));
        info.setIsAdTab(intent.getBooleanExtra("isAdTab", false));
        info.setBackImage(intent.getStringExtra("backImage"));
        info.setChannelId(intent.getStringExtra("channelId"));
        info.setTabName(intent.getStringExtra("tabName"));
        info.setFrom(intent.getStringExtra("from"));
        info.setTabSrc(intent.getStringExtra("tabSrc"));
        // The extra key is "pageEnterName", which differs from the setter's name, so callers must
        // use exactly that key.
        info.setPageEntryName(intent.getStringExtra("pageEnterName"));
        info.setIsNewUserTab(intent.getBooleanExtra("isNewUserTab", false));
        return info;
    }

    private final UikitEventListener uikitListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(final LoadTask event) {
            // Posted to the main looper, so the engine is only ever touched on the main thread,
            // whatever thread the dispatcher calls from.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The engine is null after onDestroy, so a post that still runs does nothing.
                    // Events without page info are skipped.
                    if (engine == null || event.pageInfo == null) {
                        return;
                    }
                    LogUtils.d(TAG, "loader event ", event.eventType, ", page ", event.pageNo);
                    // Event types other than 32 and 33 are only logged.
                    if (event.eventType == 32) {
                        engine.setData(event.pageInfo);
                    } else if (event.eventType == 33) {
                        engine.appendData(event.pageInfo);
                    }
                }
            });
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter starts before the engine; onStop stops them in the same order, before
        // super.
        presenter.start();
        engine.start();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        engine.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending posts are removed first, so no queued event reaches the engine while it is being
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        UikitEventDispatcher.getInstance().unregister(engine.getId(), uikitListener);
        // Ends the dispatcher session that onCreate started under the same name.
        UikitEventDispatcher.getInstance().destroy("SOLO_TAB");
        dataLoader.release();
        engine.destroy();
        // A null engine makes any listener run that slips through return early.
        engine = null;
        presenter.release();
        super.onDestroy();
    }
}
