package com.norlelor.video.app.epg.uikit.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.uikit.UIKitBuilder;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.uikit.resolver.CardResolver;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.uikit.resolver.ItemResolver;
import com.norlelor.video.app.epg.home.component.card.HomeBannerCard;
import com.norlelor.video.app.epg.home.component.card.HomeCardB;
import com.norlelor.video.app.epg.home.component.card.HomeCardD;
import com.norlelor.video.app.epg.home.component.card.HomeCardF;
import com.norlelor.video.app.epg.home.component.card.MultiWindowCard;
import com.norlelor.video.app.epg.home.component.card.TabGroupCard;
import com.norlelor.video.app.epg.home.component.item.CarouselItem;
import com.norlelor.video.app.epg.home.component.item.ContentItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPlayItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPlayView;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItemView;
import com.norlelor.video.app.epg.home.component.item.MultiDimensionSmallWindowItemView;
import com.norlelor.video.app.epg.home.component.item.NCarouselView;
import com.norlelor.video.app.epg.home.component.item.NonNetworkItemView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem2;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowView;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveCard;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveItemView;
import com.norlelor.video.app.epg.home.component.sports.newlive.ScheduleListItem;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoCard;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoListItem;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoListView;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoWindowItem;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoWindowView;
import com.norlelor.video.app.epg.uikit.card.FullScreenPlayCard;
import com.norlelor.video.app.epg.uikit.card.GiantScreenAdCard;
import com.norlelor.video.app.epg.uikit.card.SingleItemCard;
import com.norlelor.video.app.epg.uikit.item.FullScreenPlayItem;
import com.norlelor.video.app.epg.uikit.item.GiantScreenAdItem;
import com.norlelor.video.app.epg.uikit.item.ShortToLongEnterItem;
import com.norlelor.video.app.epg.uikit.item.SportUserInfoItem;
import com.norlelor.video.app.epg.uikit.view.FullScreenPlayItemView;
import com.norlelor.video.app.epg.uikit.view.GiantScreenAdItemView;
import com.norlelor.video.app.epg.uikit.view.ShortToLongEnterView;
import com.norlelor.video.app.epg.uikit.view.SportUserInfoItemView;
import com.norlelor.video.app.epg.uikit.view.VipChannelPlayCouponItemView;
import com.norlelor.video.app.epg.uikit.view.VipChannelUserInfoItemView;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IHomeUiKitEngineApi;
import com.norlelor.video.lib.share.uikit2.UikitCommonBuilder;
import com.norlelor.video.lib.share.uikit2.actionpolicy.PageActionPolicy2;
import com.norlelor.video.lib.share.uikit2.card.AILookCard;
import com.norlelor.video.lib.share.uikit2.card.PlaceholderCard;
import com.norlelor.video.lib.share.uikit2.item.AILookBottomItem;
import com.norlelor.video.lib.share.uikit2.item.AILookItem;
import com.norlelor.video.lib.share.uikit2.item.BottomLogoItem;
import com.norlelor.video.lib.share.uikit2.item.DefaultItem;
import com.norlelor.video.lib.share.uikit2.item.HistoryEntryItem;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.view.AILookBottomView;
import com.norlelor.video.lib.share.uikit2.view.ButtomQiyiLogoItemView;
import com.norlelor.video.lib.share.uikit2.view.NonPlayStandardItemView;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module entry point that hands out UIKitEngine instances. Every engine shares one static builder.
 * Registrations that arrive before that builder exists are queued in components and replayed when
 * the builder is initialized.
 */
@Module(api = IHomeUiKitEngineApi.class, process = "ALL", value = "HomeUiKitEngine")
@Keep
public class HomeUiKitEngine extends BaseHomeUiKitEngineModule {

    private static final String TAG = "HomeUiKitEngine";
    /**
     * Shared by every engine from createEngine. It is created lazily under builderInitLock and set
     * back to null by destroy.
     */
    private static UIKitBuilder uiKitBuilder = null;

    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HomeUiKitEngine instance;
    /**
     * Registrations waiting for a builder. Copy-on-write lets register calls append from any
     * thread while initUiKitBuilder iterates over a snapshot.
     */
    private static List<ComponentEntry> components = new CopyOnWriteArrayList<>();
    /**
     * Becomes true only after the built-in and queued registrations are done. It is read and
     * written under builderInitLock.
     */
    private boolean hasInit = false;
    /**
     * Guards creating, populating and nulling uiKitBuilder, and the hasInit check in
     * InitGuardEngine.
     */
    private final Object builderInitLock = new Object();

    private HomeUiKitEngine() {
    }

    @SingletonMethod(false)
    public static HomeUiKitEngine getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (HomeUiKitEngine.class) {
                if (instance == null) {
                    instance = new HomeUiKitEngine();
                }
            }
        }
        return instance;
    }

    public void preInit(Context context) {
    }

    /**
     * Returns a new engine on every call, all sharing one builder. The builder is created on the
     * first call, or the first call after destroy. Its card and item types are registered later on
     * a background job, not here.
     */
    public UIKitEngine createEngine(Context context) {
        synchronized (builderInitLock) {
            // The builder is returned before it is populated. InitGuardEngine covers a setData
            // that runs before the job has finished.
            if (uiKitBuilder == null) {
                LogUtils.d(TAG, "createEngine: new HomeUIKitBuilder start");
                uiKitBuilder = new DefaultUiKitBuilder(context);
                LogUtils.d(TAG, "createEngine: new HomeUIKitBuilder end");
                // 使用异步任务初始化builder数据
                JobScheduler.getInstance().enqueue(JobTask.create(new WorkJob() {
                    @Override
                    public void doWork() {
                        initUiKitBuilder();
                    }
                }));
            }
            // Each engine gets its own page with PageActionPolicy2 and a loading layout that is
            // shown while the page has no data.
            UIKitEngine engine = new InitGuardEngine(uiKitBuilder);
            Page page = engine.getPage();
            page.registerActionPolicy(new PageActionPolicy2(page));
            //给engine空数据展示加布局
            page.addDefaultLoading(R.layout.share_uikit_loading);
            return engine;
        }
    }

    /**
     * 初始化UIKitBuilder，注册各类卡片和条目，以及之前缓存的组件。
     */
    private void initUiKitBuilder() {
        // Runs from the background job and from ensureInitialized. The lock is reentrant, so the
        // call from ensureInitialized, which already holds it, does not block.
        synchronized (builderInitLock) {
            // Null when destroy ran before the job. Then nothing is registered and hasInit keeps
            // its value.
            if (uiKitBuilder != null) {
                uiKitBuilder.registerSpecialItem(214, CarouselItem.class, NCarouselView.class);//轮播图
                uiKitBuilder.registerSpecialCard(108, HomeBannerCard.class);//首页焦点大图
                uiKitBuilder.registerSpecialCard(140, GiantScreenAdCard.class);
                uiKitBuilder.registerSpecialItem(2028, GiantScreenAdItem.class, GiantScreenAdItemView.class);
                uiKitBuilder.registerSpecialCard(135, SuikeVideoCard.class);
                uiKitBuilder.registerSpecialItem(284, SuikeVideoListItem.class, SuikeVideoListView.class);
                uiKitBuilder.registerSpecialItem(285, SuikeVideoWindowItem.class, SuikeVideoWindowView.class);
                uiKitBuilder.registerSpecialItem(248, SmallWindowSourceItem.class, SmallWindowSourceView.class);
                uiKitBuilder.registerSpecialItem(246, SmallWindowItem2.class, SmallWindowView.class);
                uiKitBuilder.registerSpecialCard(120, HomeCardB.class);
                uiKitBuilder.registerSpecialCard(122, TabGroupCard.class);
                uiKitBuilder.registerSpecialCard(132, HomeCardD.class);

                uiKitBuilder.registerSpecialCard(1006, AILookCard.class);
                uiKitBuilder.registerSpecialItem(2012, AILookBottomItem.class, AILookBottomView.class);
                uiKitBuilder.registerSpecialItem(250, AILookItem.class, StandardItemView.class);
                uiKitBuilder.registerSpecialItem(254, AILookItem.class, StandardItemView.class);
                uiKitBuilder.registerSpecialItem(2013, HistoryEntryItem.class, StandardItemView.class);

                uiKitBuilder.registerSpecialCard(127, MultiWindowCard.class);
                uiKitBuilder.registerSpecialItem(2026, SmallWindowItem.class, MultiDimensionSmallWindowItemView.class);
                uiKitBuilder.registerSpecialCard(1011, PlaceholderCard.class);
                uiKitBuilder.registerSpecialItem(2027, BottomLogoItem.class, ButtomQiyiLogoItemView.class);

                uiKitBuilder.registerSpecialCard(128, FullScreenPlayCard.class);
                uiKitBuilder.registerSpecialItem(2033, FullScreenPlayItem.class, FullScreenPlayItemView.class);
                uiKitBuilder.registerSpecialItem(270, FocusedPlayItem.class, FocusedPlayView.class);
                uiKitBuilder.registerSpecialItem(283, FocusedPreviewItem.class, FocusedPreviewItemView.class);

                uiKitBuilder.registerSpecialItem(277, StandardItem.class, VipChannelUserInfoItemView.class);
                uiKitBuilder.registerSpecialItem(279, StandardItem.class, VipChannelPlayCouponItemView.class);
                uiKitBuilder.registerSpecialItem(289, ShortToLongEnterItem.class, ShortToLongEnterView.class);

                uiKitBuilder.registerSpecialCard(133, NewLiveCard.class);
                uiKitBuilder.registerSpecialItem(2038, ScheduleListItem.class, NewLiveItemView.class);
                uiKitBuilder.registerSpecialCard(134, SingleItemCard.class);
                uiKitBuilder.registerSpecialItem(2039, SportUserInfoItem.class, SportUserInfoItemView.class);
                uiKitBuilder.registerSpecialItem(4001, DefaultItem.class, NonPlayStandardItemView.class);
                uiKitBuilder.registerSpecialCard(1999, HomeCardF.class);
                uiKitBuilder.registerSpecialItem(2999, ContentItem.class, NonNetworkItemView.class);
                // Queued entries are registered after the built-ins above, so a queued entry that
                // reuses a built-in id comes last. Each entry is replayed through the same
                // common/special, item/card method it was queued for.
                for (ComponentEntry componentEntry : components) {
                    if (componentEntry instanceof CommonItemEntry) {
                        CommonItemEntry commonItemEntry = (CommonItemEntry) componentEntry;
                        uiKitBuilder.registerCommonItem(commonItemEntry.componentId, commonItemEntry.itemClass, commonItemEntry.viewClass);
                    } else if (componentEntry instanceof CommonCardEntry) {
                        CommonCardEntry commonCardEntry = (CommonCardEntry) componentEntry;
                        uiKitBuilder.registerCommonCard(commonCardEntry.componentId, commonCardEntry.cardClass);
                    } else if (componentEntry instanceof SpecialItemEntry) {
                        SpecialItemEntry specialItemEntry = (SpecialItemEntry) componentEntry;
                        uiKitBuilder.registerSpecialItem(componentEntry.componentId, specialItemEntry.itemClass, specialItemEntry.viewClass);
                    } else if (componentEntry instanceof SpecialCardEntry) {
                        SpecialCardEntry specialCardEntry = (SpecialCardEntry) componentEntry;
                        uiKitBuilder.registerSpecialCard(componentEntry.componentId, specialCardEntry.cardClass);
                    } else if (componentEntry instanceof SpecialItemViewEntry) {
                        SpecialItemViewEntry specialItemViewEntry = (SpecialItemViewEntry) componentEntry;
                        uiKitBuilder.registerSpecialItem(componentEntry.componentId, specialItemViewEntry.itemClass, specialItemViewEntry.viewClass);
                    }
                }
                LogUtils.d(TAG, "components size: " + components.size());
                // Once the queue is emptied here, later register calls see a non-null builder and
                // go straight to it.
                components.clear();
                hasInit = true;
            }
        }
    }

    /**
     * While no builder exists the registration is queued for initUiKitBuilder. Once the builder
     * exists, even before initUiKitBuilder has run, calls go straight to it, ahead of the built-in
     * registrations.
     */
    @Override
    public <V extends View> void registerCommonItem(Integer componentId, Class<? extends Item> itemClass, Class<V> viewClass) {
        if (uiKitBuilder == null) {
            components.add(new CommonItemEntry(componentId, itemClass, viewClass));
        } else {
            uiKitBuilder.registerCommonItem(componentId, itemClass, viewClass);
        }
    }

    @Override
    public void registerCommonCard(Integer componentId, Class<? extends Card> cardClass) {
        if (uiKitBuilder == null) {
            components.add(new CommonCardEntry(componentId, cardClass));
        } else {
            uiKitBuilder.registerCommonCard(componentId, cardClass);
        }
    }

    @Override
    public <V extends View> void registerSpecialItem(Integer componentId, Class<? extends Item> itemClass, Class<V> viewClass) {
        if (uiKitBuilder == null) {
            components.add(new SpecialItemEntry(componentId, itemClass, viewClass));
        } else {
            uiKitBuilder.registerSpecialItem(componentId, itemClass, viewClass);
        }
    }

    @Override
    public void registerSpecialCard(Integer componentId, Class<? extends Card> cardClass) {
        if (uiKitBuilder == null) {
            components.add(new SpecialCardEntry(componentId, cardClass));
        } else {
            uiKitBuilder.registerSpecialCard(componentId, cardClass);
        }
    }

    /**
     * Instance overload; while no builder exists it is queued as a SpecialItemViewEntry.
     */
    @Override
    public <V extends View> void registerSpecialItem(Integer componentId, Class<? extends Item> itemClass, V view) {
        if (uiKitBuilder == null) {
            components.add(new SpecialItemViewEntry(componentId, itemClass, view));
        } else {
            uiKitBuilder.registerSpecialItem(componentId, itemClass, view);
        }
    }

    /**
     * The next createEngine builds a fresh builder and schedules its population again.
     * Registrations made between here and then are queued.
     */
    public void destroy() {
        synchronized (builderInitLock) {
            uiKitBuilder = null;
            hasInit = false;
        }
        // Queued registrations are discarded, not carried over to the next builder.
        components.clear();
    }

    /**
     * 在setData/setDataSync方法中保证Builder已完成初始化
     */
    public class InitGuardEngine extends UIKitEngine {

        /** An engine of builder, with the services the builder gives the engines it builds. */
        protected InitGuardEngine(UIKitBuilder builder) {
            super(builder);
            UIKitEngine built = builder.build();
            register(ItemResolver.class, built.getService(ItemResolver.class));
            register(CardResolver.class, built.getService(CardResolver.class));
            register(ItemBinderResolver.class, built.getService(ItemBinderResolver.class));
            register(Context.class, built.getService(Context.class));
        }

        @Override
        public void setData(PageInfoModel pageInfoModel) {
            ensureInitialized();
            super.setData(pageInfoModel);
        }

        @Override
        public void setData(PageInfoModel pageInfoModel, int extraType) {
            ensureInitialized();
            super.setData(pageInfoModel, extraType);
        }

        @Override
        public void setDataSync(PageInfoModel pageInfoModel) {
            ensureInitialized();
            super.setDataSync(pageInfoModel);
        }

        /**
         * Every setData variant calls this before binding data, so pages are never bound against a
         * builder without its card and item types. If the background job is mid-registration, the
         * caller waits for the lock. If the job has not started, the registration runs on the
         * caller's thread.
         */
        private void ensureInitialized() {
            synchronized (builderInitLock) {
                if (!hasInit) {
                    initUiKitBuilder();
                }
            }
        }

    }

    /**
     * 本项目中使用的UIKitBuilder
     */
    private static class DefaultUiKitBuilder extends UikitCommonBuilder {

        DefaultUiKitBuilder(Context context) {
            super(context);
        }
    }

    /**
     * componentId is an int, so the Integer passed to the register methods is unboxed when queued.
     * A null id throws NullPointerException there.
     */
    private static  class ComponentEntry {
        int componentId;
        ComponentEntry(int componentId) {
            this.componentId = componentId;
        }
    }

    private static class CommonItemEntry<V extends View> extends ComponentEntry {
        Class<? extends Item> itemClass;
        Class<V> viewClass;
        CommonItemEntry(int componentId, Class<? extends Item> itemClass, Class<V> viewClass) {
            super(componentId);
            this.itemClass = itemClass;
            this.viewClass = viewClass;
        }
    }

    private static class CommonCardEntry extends ComponentEntry {
        Class<? extends Card> cardClass;
        CommonCardEntry(int componentId, Class<? extends Card> cardClass) {
            super(componentId);
            this.cardClass = cardClass;
        }
    }

    private static class SpecialItemEntry<V extends View> extends ComponentEntry {
        Class<? extends Item> itemClass;
        Class<V> viewClass;
        SpecialItemEntry(int componentId, Class<? extends Item> itemClass, Class<V> viewClass) {
            super(componentId);
            this.itemClass = itemClass;
            this.viewClass = viewClass;
        }
    }

    private static class SpecialCardEntry extends ComponentEntry {
        Class<? extends Card> cardClass;
        SpecialCardEntry(int componentId, Class<? extends Card> cardClass) {
            super(componentId);
            this.cardClass = cardClass;
        }
    }

    /**
     * viewClass holds a View instance here, not a class.
     */
    private static class SpecialItemViewEntry<V extends View> extends ComponentEntry {
        Class<? extends Item> itemClass;
        V viewClass;
        SpecialItemViewEntry(int componentId, Class<? extends Item> itemClass, V viewClass) {
            super(componentId);
            this.itemClass = itemClass;
            this.viewClass = viewClass;
        }
    }
}
