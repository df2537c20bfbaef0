package com.norlelor.video.app.epg.home.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.core.BinderViewHolder;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.actionbar.TabPage;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.tabbuild.PageBuildListener;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.app.epg.uikit.utils.HomeUiKitEngine;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

import java.util.List;

/**
 * The page of a home tab: a BlocksView driven by a home UIKit engine, filled from the tab's
 * resource group through a PageDataLoader. When the first cards are set the page counts as
 * built and the build listener is told; the focus tab also hands its first card to the giant
 * ad layer.
 */
public class TabPageLoader implements TabPage {
    private final String tag;
    private final Context context;
    private final PageBuildListener buildListener;
    private final HomeTabPage page;
    private final NewGiantAdFloatingLayerController gadController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // A plain frame: HomePagerAdapter wraps it and finds it again as the wrapper's first child
    // (a TabPageFrameLayout is the detail tab's own frame, which it refills).
    private final FrameLayout contentView;
    private final BlocksView blocksView;
    private UIKitEngine engine;
    private PageDataLoader dataLoader;
    private String groupId;
    private boolean visible = false;

    private final UikitEventListener uikitListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(final LoadTask event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleEvent(event);
                }
            });
        }
    };

    public TabPageLoader(Context context, PageBuildListener buildListener, HomeTabPage page) {
        this(context, buildListener, page, null);
    }

    public TabPageLoader(Context context, PageBuildListener buildListener, HomeTabPage page,
                         NewGiantAdFloatingLayerController gadController) {
        this.tag = "home/TabPageLoader@" + Integer.toHexString(hashCode());
        this.context = context;
        this.buildListener = buildListener;
        this.page = page;
        this.gadController = gadController;
        contentView = new FrameLayout(context);
        blocksView = new BlocksView(context);
        blocksView.setClipChildren(false);
        contentView.addView(blocksView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        engine = HomeUiKitEngine.getInstance().createEngine(context);
        engine.bindView(blocksView);
        UikitEventDispatcher.getInstance().register(engine.getId(), tag, uikitListener);
    }

    /**
     * Loads the tab's resource group; a loader of another group is replaced.
     */
    @Override
    public void bindModel(TabModel tabModel) {
        if (tabModel == null || engine == null) {
            LogUtils.w(tag, "bindModel, model = ", tabModel, ", engine = ", engine);
            return;
        }
        String newGroupId = tabModel.getResourceGroupId();
        if (dataLoader != null && newGroupId != null && newGroupId.equals(groupId)) {
            dataLoader.start();
            return;
        }
        releaseLoader();
        groupId = newGroupId;
        page.loading = true;
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
        LoaderSetting setting = LoaderSetting.create()
                .setRetryCount(3)
                .setPageId(groupId)
                .setChannelId(engine.getId())
                .setVipOnly(isVip)
                .setFromCache(true)
                .setCacheEnabled(true)
                .setHomeEnabled(true)
                .setHomeLaunch(page.isDefault);
        dataLoader = new PageDataLoader(setting);
        dataLoader.register();
        LogUtils.i(tag, "bindModel, load group ", groupId);
        dataLoader.start();
    }

    private void handleEvent(LoadTask event) {
        if (engine == null) {
            return;
        }
        switch (event.eventType) {
            case 32:
                page.loading = false;
                if (event.pageInfo == null || ListUtils.isEmpty(event.pageInfo.getCards())) {
                    LogUtils.w(tag, "no cards for group ", groupId);
                    notifyBuilt();
                    return;
                }
                engine.setData(event.pageInfo);
                page.pageReady = true;
                notifyBuilt();
                bindGiantAd();
                break;
            case 33:
                if (event.pageInfo != null && !ListUtils.isEmpty(event.pageInfo.getCards())) {
                    engine.appendData(event.pageInfo);
                }
                break;
            case 34:
            case 37:
                engine.updateCardModel(event.card);
                break;
            default:
                break;
        }
    }

    private void notifyBuilt() {
        page.pageBuilt = true;
        page.pageReadyFlag = true;
        if (buildListener != null) {
            buildListener.buildPageComplete(page.getPageIndex(), page.isDefault);
        }
    }

    private void bindGiantAd() {
        if (gadController == null || engine.getPage() == null) {
            return;
        }
        List<Card> cards = engine.getPage().getCards();
        if (!ListUtils.isEmpty(cards)) {
            gadController.initCard(cards.get(0));
        }
    }

    private void releaseLoader() {
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
    }

    @Override
    public void onRefresh() {
        if (engine != null && engine.getPage() != null) {
            engine.getPage().showLoading();
        }
    }

    /**
     * The tab turned to this page (PageBase.showLoading): loading shows only while the page has
     * no cards yet, until its data is set.
     */
    @Override
    public void setPageState(int state) {
        LogUtils.d(tag, "setPageState ", state);
        if (!page.pageReady) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void resume() {
        if (engine != null && visible) {
            engine.start();
        }
    }

    @Override
    public void hideLoading() {
        if (engine != null && engine.getPage() != null) {
            engine.getPage().hideLoading();
        }
    }

    /**
     * The page is shown: its cards start and its items show again, so pictures whose loads the
     * tab turn stopped (ScrollViewPager.setCurrentItem) load anew; data is loaded when there is
     * none yet.
     */
    @Override
    public void refresh() {
        visible = true;
        if (engine != null) {
            engine.start();
            for (int i = 0; i < blocksView.getChildCount(); i++) {
                BlocksView.ViewHolder holder = blocksView.getViewHolder(blocksView.getChildAt(i));
                if (holder instanceof BinderViewHolder) {
                    ((BinderViewHolder<?, ?>) holder).show();
                }
            }
        }
        if (!page.pageReady && !page.loading) {
            page.reloadData();
        }
    }

    @Override
    public void setDataListener(LoadTask task) {
        UikitEventDispatcher.getInstance().postEvent(task, false);
    }

    @Override
    public BlocksView getBlocksView() {
        return blocksView;
    }

    @Override
    public void setHeaderHeight(int height) {
        blocksView.setPadding(blocksView.getPaddingLeft(), height, blocksView.getPaddingRight(), blocksView.getPaddingBottom());
    }

    @Override
    public void onUserAction(UserActionPolicy policy) {
        if (engine != null && engine.getPage() != null && policy != null) {
            engine.getPage().registerActionPolicy(policy);
        }
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public UIKitEngine getUIKitEngine() {
        return engine;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        blocksView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onIndexChanged(int currentIndex) {
    }

    @Override
    public void onEnterDetail() {
        onPause();
    }

    @Override
    public void onDataReady() {
        page.pageReady = true;
    }

    @Override
    public void onLeaveDetail() {
        resume();
    }

    @Override
    public boolean isBusy() {
        return page.loading;
    }

    @Override
    public void onPageOut() {
        visible = false;
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void onFocusLost() {
    }

    @Override
    public void onFocusGained() {
        if (visible) {
            blocksView.requestFocus();
        }
    }

    @Override
    public void onDetach() {
        onPageOut();
    }

    @Override
    public ViewGroup getContentView() {
        return contentView;
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onForceStop(int dstPageIndex, int dstFocusIndex) {
        onPageOut();
    }

    @Override
    public void onRecycle() {
        recyclePage();
    }

    /**
     * Drops the cards and the loader of a page far from the current one; it loads again when
     * shown.
     */
    @Override
    public void recyclePage() {
        releaseLoader();
        groupId = null;
        page.pageReady = false;
        page.loading = false;
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void onDestroyView() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        releaseLoader();
        handler.removeCallbacksAndMessages(null);
        if (engine != null) {
            UikitEventDispatcher.getInstance().unregister(engine.getId(), uikitListener);
            engine.destroy();
            engine = null;
        }
    }
}
