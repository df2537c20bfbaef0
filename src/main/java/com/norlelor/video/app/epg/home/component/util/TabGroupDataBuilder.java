package com.norlelor.video.app.epg.home.component.util;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TabData;

import java.util.ArrayList;
import java.util.List;

public class TabGroupDataBuilder {
    private static final String TAG = TabGroupDataBuilder.class.getSimpleName();

    /**
     * Appends one TabData per usable sub-card, in sub-card order. TabGroupCard clears the list
     * before calling.
     */
    public static void buildTabData(final CardInfoModel original, List<TabData> tabDataList) {
        if (original != null && original.getSubcards() != null) {
            if (tabDataList == null) {
                tabDataList = new ArrayList<TabData>();
            }
            List<CardInfoModel> subCardModels = original.getSubcards();
            int totalPage = subCardModels.size();
            // The minimum of 4 counts sub-cards before validity filtering. Four sub-cards with one
            // invalid still give three tabs.
            if (totalPage < 4) {
                LogUtils.w(TAG, "total count of subcard  is ", totalPage,
                        ", less than 4, do not show this card!");
            } else {
                for (int i = 0; i < totalPage; i++) {
                    if (subCardModels.get(i) != null) {
                        TabData item = new TabData();
                        item.setTransferredModel(buildSubCardModel(original, i));
                        item.setTitle(subCardModels.get(i).getTitle());
                        CardInfoModel cardInfoModel = item.getTransferredModel();
                        // A sub-card is skipped when it has no items, no source or an empty title,
                        // so every tab has content and a label.
                        if (cardInfoModel == null || cardInfoModel.getBody().getItems().size() == 0
                                || cardInfoModel.getSource() == null || StringUtils.isEmpty(item.getTitle())) {
                            LogUtils.w(TAG, "buildTabGroupCardInfoModel， subcard index ", i,
                                    " is not valid, do not show!");
                            continue;
                        }
                        tabDataList.add(item);
                    } else {
                        LogUtils.w(TAG, "subcard index ", i,
                                " is null, do not show!");
                    }
                }
            }
        } else {
            LogUtils.w(TAG, "original is null or original. getSubcards() is null");
        }

    }
    /**
     * Card-level fields come from original and per-tab fields from the sub-card. The name joins
     * both, so "hot" and "movies" give "hot_movies".
     */
    private static CardInfoModel buildSubCardModel(final CardInfoModel original, int index) {
        CardInfoModel cardInfoModel = null;

        if (original != null && original.getSubcards() != null) {
            cardInfoModel = new CardInfoModel();
            CardInfoModel fromCardInfoModel = original.getSubcards().get(index);
            if (fromCardInfoModel != null) {
                cardInfoModel.setType(original.getType());
                cardInfoModel.setHeader(original.getHeader());
                cardInfoModel.getBody().getStyle().setW(original.getBody().getStyle().getW());
                cardInfoModel.getBody().setNo_limit(original.getBody().getNo_limit());
                cardInfoModel.getBody().setItem_limit(original.getBody().getItem_limit());
                cardInfoModel.getBody().setStyle(original.getBody().getStyle());
                cardInfoModel.getBody().getStyle().setScale(original.getBody().getStyle().getScale());
                cardInfoModel.setId(original.getId());
                cardInfoModel.setLayout_id(original.getLayout_id());
                cardInfoModel.setTitle(original.getTitle());
                cardInfoModel.setTitle_tips(original.getTitle_tips());
                cardInfoModel.setBackground(original.getBackground());
                cardInfoModel.setSourceData(original.getSourceData());
                cardInfoModel.setName(original.getName() + "_" + fromCardInfoModel.getTitle());

                cardInfoModel.setUtime(fromCardInfoModel.getUtime());
                cardInfoModel.setResource_id(fromCardInfoModel.getResource_id());
                cardInfoModel.setAdvertisement(fromCardInfoModel.getAdvertisement());
                cardInfoModel.setBI_pingback(fromCardInfoModel.getBI_pingback());
                cardInfoModel.setSource(fromCardInfoModel.getSource());
                cardInfoModel.getBody().setItems(fromCardInfoModel.getBody().getItems());
                cardInfoModel.setSubcardId(fromCardInfoModel.getSubcardId());

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "buildTabGroupCardInfoModel， cardInfoModel :", cardInfoModel.toString());
                }
            }
        }
        // When the sub-card entry is null, this is a new model with no fields copied.
        return cardInfoModel;
    }
    /**
     * 从List<TabData>中提取所有的Title
     * @param tabDataList 表数据
     * @return 标题列表，tabDataList为null时返回null
     */
    public static List<String> extractTitles(List<TabData> tabDataList) {
        List<String> titles = null;
        if (tabDataList == null) {
            titles = null;
        } else {
            titles = new ArrayList<String>();
            // Titles keep tabDataList order, so a header tab index addresses the matching TabData.
            for (int i = 0; i < tabDataList.size(); i++) {
                titles.add(tabDataList.get(i).getTitle());
            }
        }
        return titles;
    }
}
