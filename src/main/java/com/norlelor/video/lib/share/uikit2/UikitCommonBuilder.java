package com.norlelor.video.lib.share.uikit2;

import android.content.Context;

import com.norlelor.uikit.ResolverRegistry;
import com.norlelor.uikit.UIKitBuilder;
import com.norlelor.uikit.card.LoadingCard;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.card.DefaultActionCard;
import com.norlelor.video.lib.share.uikit2.card.FocusColorCard;
import com.norlelor.video.lib.share.uikit2.card.ItemLimitCard;
import com.norlelor.video.lib.share.uikit2.card.KidsRecordCard;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.uikit2.card.MovieMagicCard;
import com.norlelor.video.lib.share.uikit2.card.MyRecordCard;
import com.norlelor.video.lib.share.uikit2.card.NewVipCard;
import com.norlelor.video.lib.share.uikit2.card.RefreshOnStopCard;
import com.norlelor.video.lib.share.uikit2.card.SeriesGuideCard;
import com.norlelor.video.lib.share.uikit2.card.SortedCard;
import com.norlelor.video.lib.share.uikit2.card.SubItemsCard;
import com.norlelor.video.lib.share.uikit2.card.SubscribeCard;
import com.norlelor.video.lib.share.uikit2.card.VipCard;
import com.norlelor.video.lib.share.uikit2.item.AgedTitleItem;
import com.norlelor.video.lib.share.uikit2.item.CardInfoItem;
import com.norlelor.video.lib.share.uikit2.item.CommonSettingItem;
import com.norlelor.video.lib.share.uikit2.item.HScrollItem;
import com.norlelor.video.lib.share.uikit2.item.HeaderTabItem;
import com.norlelor.video.lib.share.uikit2.item.HistoryItem;
import com.norlelor.video.lib.share.uikit2.item.LoginCornerSettingItem;
import com.norlelor.video.lib.share.uikit2.item.MovieMagicItem;
import com.norlelor.video.lib.share.uikit2.item.PlaceholderItem;
import com.norlelor.video.lib.share.uikit2.item.RecordItem;
import com.norlelor.video.lib.share.uikit2.item.SettingItem2;
import com.norlelor.video.lib.share.uikit2.item.SmallWindowTabItem;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.item.SubscribeItem;
import com.norlelor.video.lib.share.uikit2.item.TabItem2;
import com.norlelor.video.lib.share.uikit2.item.UpgradeSettingItem;
import com.norlelor.video.lib.share.uikit2.item.VipBenefitItem;
import com.norlelor.video.lib.share.uikit2.item.VipInfoItem;
import com.norlelor.video.lib.share.uikit2.item.VipItem;
import com.norlelor.video.lib.share.uikit2.item.VipItem2;
import com.norlelor.video.lib.share.uikit2.view.HScrollView;
import com.norlelor.video.lib.share.uikit2.view.HeaderItemView;
import com.norlelor.video.lib.share.uikit2.view.HistoryAllEntryItemView;
import com.norlelor.video.lib.share.uikit2.view.MovieMagicChangeItemView;
import com.norlelor.video.lib.share.uikit2.view.RoundedTabHeaderView;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;
import com.norlelor.video.lib.share.uikit2.view.SportCenterItemView;
import com.norlelor.video.lib.share.uikit2.view.StarRecommendHeaderItemView;
import com.norlelor.video.lib.share.uikit2.view.SubscribeCollectionItemView;
import com.norlelor.video.lib.share.uikit2.view.SubscribeItemView;
import com.norlelor.video.lib.share.uikit2.view.TennisVipItemView;
import com.norlelor.video.lib.share.uikit2.view.TextTabHeaderItemView;
import com.norlelor.video.lib.share.uikit2.view.VipBenefitItemView;
import com.norlelor.video.lib.share.uikit2.view.VipBuyItemView;
import com.norlelor.video.lib.share.uikit2.view.VipItem2View;
import com.norlelor.video.lib.share.uikit2.view.VipItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.RecordItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem;
import com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoCard;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;

/**
 * Builder that adds this app's item and card types on top of the UIKit defaults. Each item id maps
 * to an item model and a view class, and each card id maps to a card class. Many ids share
 * StandardItem with StandardItemView and differ only by id.
 */
public class UikitCommonBuilder extends UIKitBuilder {

    protected UikitCommonBuilder(Context context) {
        super(context);
    }

    @Override
    protected void onInstallDefaultRegistry(ResolverRegistry resolverRegistry) {
        // The defaults are installed first, then items, then cards. Moving the super call after
        // these would run the default installation after the app registrations.
        super.onInstallDefaultRegistry(resolverRegistry);

        registerItems(resolverRegistry);
        registerCards(resolverRegistry);
    }

    /**
     * Some ids below are registered only under build flags read from Project when this runs. In
     * other builds such an id gets no registration here.
     */
    private void registerItems(ResolverRegistry resolverRegistry) {
        resolverRegistry.registerCommonItem(201, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(210, RecordItem.class, RecordItemView.class);
        resolverRegistry.registerCommonItem(212, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(215, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(216, VipItem.class, VipItemView.class);
        resolverRegistry.registerCommonItem(217, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(218, LoginCornerSettingItem.class, SubscribeCollectionItemView.class);
        // 219 uses the same pair as 218 and 272, but it exists only in builds that support
        // subscribe.
        if (Project.getInstance().getBuild().isSupportSubscribe()) {
            resolverRegistry.registerCommonItem(219, LoginCornerSettingItem.class, SubscribeCollectionItemView.class);
        }
        resolverRegistry.registerCommonItem(272, LoginCornerSettingItem.class, SubscribeCollectionItemView.class);
        resolverRegistry.registerCommonItem(220, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(221, VipItem.class, VipItemView.class);
        resolverRegistry.registerCommonItem(222, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(102, TimeLineItem.class, TimeLineItemView.class);

        // Setting entries. Most use SettingItem2, while 227 uses UpgradeSettingItem and 225 uses
        // CommonSettingItem, all drawn by SettingItemView.
        resolverRegistry.registerCommonItem(224, SettingItem2.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(226, SettingItem2.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(227, UpgradeSettingItem.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(229, SettingItem2.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(266, SettingItem2.class, SettingItemView.class);
        // 230 is added only when customer support is on.
        if (Project.getInstance().getBuild().isSupportCustomer()) {
            resolverRegistry.registerCommonItem(230, SettingItem2.class, SettingItemView.class);
        }
        // The isFilter... flags remove an entry when true, so each check is negated.
        if (!Project.getInstance().getBuild().isFilterUikitItemNetSetting()) {
            resolverRegistry.registerCommonItem(223, SettingItem2.class, SettingItemView.class);
        }
        if (!Project.getInstance().getBuild().isFilterUikitItemCommonSetting()) {
            resolverRegistry.registerCommonItem(225, CommonSettingItem.class, SettingItemView.class);
        }
        if (!Project.getInstance().getBuild().isFilterUikitItemHelpCenterSetting()) {
            resolverRegistry.registerCommonItem(228, SettingItem2.class, SettingItemView.class);
        }
        if (!Project.getInstance().getBuild().isFilterUikitItemAccountManageSetting()) {
            resolverRegistry.registerCommonItem(232, SettingItem2.class, SettingItemView.class);
        }
        if (!Project.getInstance().getBuild().isFilterUikitItemDeviceInfoSetting()) {
            resolverRegistry.registerCommonItem(231, SettingItem2.class, SettingItemView.class);
        }
        if (!Project.getInstance().getBuild().isFilterUikitItemExitLoginSetting()) {
            resolverRegistry.registerCommonItem(233, SettingItem2.class, SettingItemView.class);
        }
        resolverRegistry.registerCommonItem(234, SettingItem2.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(235, SettingItem2.class, SettingItemView.class);
        resolverRegistry.registerCommonItem(237, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(238, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(239, VipItem2.class, VipItem2View.class);
        resolverRegistry.registerCommonItem(240, SettingItem2.class, SettingItemView.class);
        // 241 and 275 keep StandardItem as the model but use their own view instead of
        // StandardItemView.
        resolverRegistry.registerCommonItem(241, StandardItem.class, TennisVipItemView.class);
        resolverRegistry.registerCommonItem(242, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(236, HistoryItem.class, HistoryItemView.class);
        resolverRegistry.registerCommonItem(2007, SubscribeItem.class, SubscribeItemView.class);
        // header
        resolverRegistry.registerCommonItem(101, AgedTitleItem.class, HeaderItemView.class);
        resolverRegistry.registerCommonItem(102, TimeLineItem.class, TimeLineItemView.class);
        resolverRegistry.registerCommonItem(103, HeaderTabItem.class, TextTabHeaderItemView.class);
        resolverRegistry.registerCommonItem(104, SmallWindowTabItem.class, RoundedTabHeaderView.class);
        resolverRegistry.registerCommonItem(105, TabItem2.class, StarRecommendHeaderItemView.class);
        // 2009 uses the plain UIKit Item model, so it carries no app-specific item data.
        resolverRegistry.registerCommonItem(2009, Item.class, HistoryAllEntryItemView.class);
        resolverRegistry.registerCommonItem(2011, VipInfoItem.class, VipInfoItemView.class);

        resolverRegistry.registerCommonItem(243, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(244, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(247, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(251, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(252, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(253, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(2015, CardInfoItem.class, com.norlelor.video.lib.share.uikit2.view.NewVipItemView.class);
        resolverRegistry.registerCommonItem(2016, HScrollItem.class, HScrollView.class);
        resolverRegistry.registerCommonItem(2025, MovieMagicItem.class, MovieMagicChangeItemView.class);
        resolverRegistry.registerCommonItem(262, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        resolverRegistry.registerCommonItem(275, StandardItem.class, SportCenterItemView.class);
        // The vip-buy entry 261 is left out when isOpenApkMixShieldVipBuy is set.
        if (!Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
            resolverRegistry.registerCommonItem(261, StandardItem.class, VipBuyItemView.class);
        }
        resolverRegistry.registerCommonItem(260, StandardItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        // 255 shares StandardItemView but uses PlaceholderItem as its model.
        resolverRegistry.registerCommonItem(255, PlaceholderItem.class, com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView.class);
        // 265 needs both mix mode and the operator version. Either flag alone leaves it
        // unregistered.
        if (Project.getInstance().getBuild().isOpenApkMixMode() && Project.getInstance().getBuild().isOperatorVersion()) {
            resolverRegistry.registerCommonItem(265, SettingItem2.class, SettingItemView.class);
        }
        resolverRegistry.registerCommonItem(286, VipBenefitItem.class, VipBenefitItemView.class);

    }

    /**
     * Card types. The conditional ones follow the same build-flag pattern as the items.
     */
    private void registerCards(ResolverRegistry resolverRegistry) {
        resolverRegistry.registerCommonCard(101, MoreEntryCard.class);
        resolverRegistry.registerCommonCard(1012, DefaultActionCard.class);
        resolverRegistry.registerCommonCard(103, com.norlelor.video.lib.share.uikit2.card.TimeLineCard.class);
        // 104 depends on the same isSupportSubscribe flag as item 219.
        if (Project.getInstance().getBuild().isSupportSubscribe()) {
            resolverRegistry.registerCommonCard(104, SubscribeCard.class);
        }
        resolverRegistry.registerCommonCard(111, VipCard.class);
        resolverRegistry.registerCommonCard(999, LoadingCard.class);
        resolverRegistry.registerCommonCard(1002, RefreshOnStopCard.class);
        // 1004 needs the build filter off and the dynamic member-info flag on. Both are read only
        // when this registry is installed, so a later change to the dynamic flag has no effect on
        // a registry already installed.
        if (!Project.getInstance().getBuild().isFilterUikitCardVipInfoCard()) {
            if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getMemberInfoCard()) {
                resolverRegistry.registerCommonCard(1004, VipInfoCard.class);
            }
        }
        if (!Project.getInstance().getBuild().isOprProject()) {
            resolverRegistry.registerCommonCard(1005, SeriesGuideCard.class);
        }
        // 1007 is tied to child-mode support from FunctionModeTool, not to a Project build flag.
        if (FunctionModeTool.get().isSupportChildMode()) {
            resolverRegistry.registerCommonCard(1007, KidsRecordCard.class);
        }
        resolverRegistry.registerCommonCard(1009, NewVipCard.class);
        resolverRegistry.registerCommonCard(106, SubItemsCard.class);
        resolverRegistry.registerCommonCard(124, MovieMagicCard.class);
        resolverRegistry.registerCommonCard(1020, MyRecordCard.class);
        resolverRegistry.registerCommonCard(1010, ItemLimitCard.class);
        resolverRegistry.registerCommonCard(126, FocusColorCard.class);
        resolverRegistry.registerCommonCard(129, SortedCard.class);
    }
}
