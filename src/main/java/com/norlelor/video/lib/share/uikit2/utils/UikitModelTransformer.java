package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

public class UikitModelTransformer
{
    /**
     * Converts every card of the page in place. A null page or an empty card list leaves nothing
     * changed. Exceptions are not caught here, unlike in transformCard.
     */
    public static void transformPage(PageInfoModel pageModel)
    {
        if (pageModel != null)
        {
            List<CardInfoModel> cardModelList = pageModel.getCards();

            if (!ListUtils.isEmpty(cardModelList))
            {
                for (CardInfoModel cardInfoModel : cardModelList)
                {
                    transformCardModel(pageModel, cardInfoModel);
                }
            }
        }
    }

    /**
     * Converts a single card with no page. Any exception is logged and swallowed, so the card may
     * be left only partly converted.
     */
    public static void transformCard(CardInfoModel cardInfoModel)
    {
        try
        {
            transformCardModel(null, cardInfoModel);
        }
        catch (Exception e)
        {
            LogUtils.e("TransformUtil", "transformCardInfoModel: exception", e);
        }
    }

    /**
     * Works in place and recurses into subcards with the same page before it converts the header
     * and body items. Sizes are rescaled on every call, so a card that passes through twice gets
     * getPx applied twice.
     */
    private static void transformCardModel(PageInfoModel pageModel, CardInfoModel cardModel)
    {
        if (cardModel != null)
        {
            setCardTypeBySource(cardModel);

            //body style transform
            cardModel.getBody().getStyle().setW(
                    ResourceUtil.getPx(cardModel.getBody().getStyle().getW()));
            cardModel.getBody().getStyle().setH(
                    ResourceUtil.getPx(cardModel.getBody().getStyle().getH()));
            cardModel.getBody().getStyle().setSpace_v(
                    ResourceUtil.getPx(cardModel.getBody().getStyle().getSpace_v()));
            cardModel.getBody().getStyle().setSpace_h(
                    ResourceUtil.getPx(cardModel.getBody().getStyle().getSpace_h()));
            // Padding and margin are written back as read, without getPx.
            cardModel.getBody().getStyle().setPd(cardModel.getBody().getStyle().getPd());
            cardModel.getBody().getStyle().setMg(cardModel.getBody().getStyle().getMg());

            //header style transform
            cardModel.getHeader().getStyle().setW(
                    ResourceUtil.getPx(cardModel.getHeader().getStyle().getW()));
            cardModel.getHeader().getStyle().setH(
                    ResourceUtil.getPx(cardModel.getHeader().getStyle().getH()));
            cardModel.getHeader().getStyle().setPd(cardModel.getHeader().getStyle().getPd());
            cardModel.getHeader().getStyle().setMg(cardModel.getHeader().getStyle().getMg());
            List<CardInfoModel> subCardList = cardModel.getSubcards();

            if (!ListUtils.isEmpty(subCardList))
            {
                for (CardInfoModel subCard : subCardList)
                {
                    transformCardModel(pageModel, subCard);
                }
            }

            //header transform
            List<ItemInfoModel> headerList = cardModel.getHeader().getItems();
            transformItems(headerList, pageModel);

            //body transform
            List<ItemInfoModel> bodyList = cardModel.getBody().getItems();
            transformItems(bodyList, pageModel);
        }
    }

    /**
     * The first matching rule wins, and the layout id check comes before any source check. A card
     * that matches no rule keeps its current type.
     */
    private static void setCardTypeBySource(CardInfoModel cardModel)
    {
        if (cardModel != null)
        {
            if (cardModel.getLayout_id() == 1050)
            {
                cardModel.setType(1004);
            }
            else if (TextUtils.equals("app", cardModel.getSource())
                    || TextUtils.equals("appStore", cardModel.getSource()))
            {
                cardModel.setType(1001);
            }
            else if (TextUtils.equals("carouselhistory", cardModel.getSource()))
            {
                cardModel.setType(1002);
            }
            else if (TextUtils.equals("recordRecommend", cardModel.getSource()))
            {
                cardModel.setType(1005);
            }
            else if(TextUtils.equals("record", cardModel.getSource())){
                cardModel.setType(1020);
            }
        }
    }

    private static void transformItems(List<ItemInfoModel> items, PageInfoModel pageModel)
    {
        if (!ListUtils.isEmpty(items))
        {
            for (ItemInfoModel item : items)
            {
                if (item != null)
                {
                    transformItem(item, pageModel);
                }
            }
        }
    }

    private static void transformItem(ItemInfoModel itemModel, PageInfoModel pageModel)
    {
        if (itemModel != null)
        {
            setSubscribeItemType(itemModel);
            itemModel.getStyle().setW(ResourceUtil.getPx(itemModel.getStyle().getW()));
            itemModel.getStyle().setH(ResourceUtil.getPx(itemModel.getStyle().getH()));
            itemModel.getStyle().setMg(itemModel.getStyle().getMg());
            itemModel.getStyle().setPd(itemModel.getStyle().getPd());
        }
    }

    /**
     * Only type-201 items with a style name starting with "subscribe" are retyped. This runs
     * before the sizes are rescaled, and other items keep their type.
     */
    private static void setSubscribeItemType(ItemInfoModel item)
    {
        if (item != null && item.getType() == 201 && item.getStyle() != null)
        {
            if (!TextUtils.isEmpty(item.getStyle().getName())
                    && item.getStyle().getName().startsWith("subscribe"))
            {
                item.setType(2007);
            }
        }
    }
}
