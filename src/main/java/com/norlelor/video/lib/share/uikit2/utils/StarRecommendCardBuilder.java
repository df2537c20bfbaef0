package com.norlelor.video.lib.share.uikit2.utils;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.StarRecommendHeaderData;

import java.util.ArrayList;
import java.util.List;

public class StarRecommendCardBuilder {
    private static final String TAG = StarRecommendCardBuilder.class.getSimpleName();

    /**
     * Fills two parallel lists, where header i belongs to card i. Nothing is added when there are
     * fewer than 5 subcards. A null list is replaced by a local one, so results added to it do not
     * reach the caller.
     */
    public static void buildStarRecommendCards(final CardInfoModel original, List<StarRecommendHeaderData> starRecommendHeaderDataList, List<CardInfoModel> starRecommendCardList) {
        if (original == null || original.getSubcards() == null) {
            LogUtils.e(TAG, "original is null or original. getSubcards() is null");
            return;
        }

        if (starRecommendHeaderDataList == null) {
            LogUtils.w(TAG, "starRecommendHeaderDataList is null");
            starRecommendHeaderDataList = new ArrayList<>();
        }

        if (starRecommendCardList == null) {
            starRecommendCardList = new ArrayList<>();
        }

        List<CardInfoModel> subCards = original.getSubcards();
        int totalCount = subCards.size();

        // Null subcards count toward this minimum even though they are skipped below.
        if (totalCount < 5) {
            LogUtils.i(TAG, "total count of subcard  is ", totalCount
                    , ", less than 5, do not show this card!");
            return;
        }

        for (int index = 0; index < totalCount; index++) {
            CardInfoModel subCard = subCards.get(index);
            if (subCard == null){
                LogUtils.i(TAG, "subcard index ", index, " is null, do not show!");
                continue;
            }

            // The cap counts entries already in a list passed in non-empty, not just those added
            // here. Once the cap is reached the loop stops.
            if (starRecommendHeaderDataList.size() == 7) {
                break;
            }

            if (!StringUtils.isEmpty(subCard.getTitle()) && !StringUtils.isEmpty(subCard.getIcon())) {
                StarRecommendHeaderData starRecommendHeaderData = new StarRecommendHeaderData();

                CardInfoModel newCard = buildSubcardModel(original, index);
                starRecommendHeaderData.setStarName(subCards.get(index).getTitle());
                starRecommendHeaderData.setStarAvatar(subCards.get(index).getIcon());

                // Both lists are appended together or not at all, which keeps their indices
                // aligned.
                if (newCard != null
                        && newCard.getBody().getItems().size() != 0
                        && newCard.getSource() != null
                        && !StringUtils.isEmpty(starRecommendHeaderData.getStarName())) {
                    starRecommendHeaderDataList.add(starRecommendHeaderData);
                    starRecommendCardList.add(newCard);
                } else {
                    LogUtils.e(TAG, "buildTabGroupCardInfoModel，subcard index ", index, " is not valid, do not show!");
                    continue;
                }

            } else {
                LogUtils.w(TAG, "buildTabGroupCardInfoModel，subcard index ", index, " has no title or icon, do not show!");
                LogUtils.w(TAG, "title=",subCards.get(index).getTitle()," icon="
                        ,subCards.get(index).getIcon());
                continue;
            }
        }
    }

    /**
     * The new card takes its header, style, layout and ids from the parent, and its items, source
     * and pingback data from the subcard at index. The index must be within the subcard list.
     */
    private static CardInfoModel buildSubcardModel(final CardInfoModel raw, int index) {
        if (raw == null || raw.getSubcards() == null) {
            return null;
        }

        CardInfoModel newcard = new CardInfoModel();
        CardInfoModel subcard = raw.getSubcards().get(index);
        if (subcard != null) {
            newcard.setType(raw.getType());
            newcard.setHeader(raw.getHeader());
            newcard.getBody().getStyle().setW(raw.getBody().getStyle().getW());
            newcard.getBody().setStyle(raw.getBody().getStyle());
            newcard.getBody().setNo_limit(raw.getBody().getNo_limit());
            newcard.getBody().setItem_limit(raw.getBody().getItem_limit());
            newcard.getBody().getStyle().setScale(raw.getBody().getStyle().getScale());
            newcard.setId(raw.getId());
            newcard.setLayout_id(raw.getLayout_id());
            newcard.setTitle(raw.getTitle());
            newcard.setTitle_tips(raw.getTitle_tips());
            newcard.setBackground(raw.getBackground());
            newcard.setSourceData(raw.getSourceData());
            // For example, parent name "star" and subcard title "A" give "star_A".
            newcard.setName(raw.getName() + "_" + subcard.getTitle());

            newcard.setUtime(subcard.getUtime());
            newcard.setResource_id(subcard.getResource_id());
            newcard.setAdvertisement(subcard.getAdvertisement());
            newcard.setBI_pingback(subcard.getBI_pingback());
            newcard.setMoreParams(subcard.getMoreParams());
            newcard.setSource(subcard.getSource());
            newcard.getBody().setItems(subcard.getBody().getItems());
            newcard.setSubcardId(subcard.getSubcardId());

            LogUtils.d(TAG, "buildTabGroupCardInfoModel， cardInfoModel :", newcard.toString());
        }
        return newcard;
    }


}
