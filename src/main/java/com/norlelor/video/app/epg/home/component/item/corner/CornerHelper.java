package com.norlelor.video.app.epg.home.component.item.corner;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ICornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.ShareCornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Fills the corner and label fields of ItemData from the item's ChannelLabel.
 */
public class CornerHelper {

    /**
     * Only widget types 267, 275 and 276 are handled. Other items are left untouched, as is a call
     * with null data or model.
     */
    public static void applyCorner(ItemData itemData, ItemModel itemModel) {
        ChannelLabel info;
        Album album;
        if (itemData != null && itemModel != null) {
            int widgetType = itemModel.getWidgetType();
            if (widgetType == 267 || widgetType == 275 || widgetType == 276) {
                info = prepareLabel(itemData, itemModel);
                album = AlbumListHandler.getCornerProvider().getRealAlbum(info);
                itemData.rankedNum = itemModel.getRank();
                // Ranks 1 through 10 count as ranked: rank 10 gives true, while 11 or 0 gives
                // false.
                itemData.isRanked = (itemData.rankedNum > 0 && itemData.rankedNum < 11) ? true : false;
                // Collections stop here. They keep the rank, VIP mark and corner info set above,
                // but get no online flag or mark corners.
                if (((info != null) && (ResourceType.COLLECTION.equals(info.getType()))) || (widgetType == 270)) {
                    return;
                }
                itemData.isToBeOnline = itemModel.isToBeOnline();
                applyMarkCorners(itemData, itemModel, info, album);
            }
        }
    }

    /**
     * Returns -1 when the album is null or the score is empty, exactly "0.0", or not a number.
     * Otherwise it returns the parsed value, so "8.5" gives 8.5.
     */
    public static float getScore(Album album) {
        float score = -1.0f;
        if (album != null) {
            String scoreText = album.score;
            if (!(TextUtils.isEmpty(scoreText) || "0.0".equals(scoreText))) {
                try {
                    return Float.parseFloat(scoreText);
                } catch (Exception e) {
                    return score;
                }
            }
        }
        return score;
    }

    private static ChannelLabel prepareLabel(ItemData itemData, ItemModel itemModel) {
        if (itemData == null || itemModel == null) {
            return null;
        }
        ChannelLabel info = itemModel.getData();
        ICornerProvider provider = AlbumListHandler.getCornerProvider();
        // Type 8 reads payMarkUrl.
        itemData.vipUrl = getLabelText(8, info);
        itemData.isDuBo = provider.getCornerInfo(info, 2);
        itemData.cornerInfo = provider.getCornerInfo(info, 9);
        return info;
    }

    /**
     * Maps a column type to one label field. Unknown types and a null label give null.
     */
    private static String getLabelText(int textColumnType, ChannelLabel info) {
        String text = null;
        if (info != null) {
            switch (textColumnType) {
                case 1:
                    text = info.albumQipuId;
                    break;
                case 2:
                    text = String.valueOf(info.channelId);
                    break;
                case 3:
                    text = info.tvQipuId;
                    break;
                case 4:
                    text = AlbumListHandler.getCornerProvider().getRealAlbum(info).eventId;
                    break;
                case 5:
                    text = info.name;
                    break;
                case 8:
                    text = info.payMarkUrl;
                    break;
            }
        }
        return text;
    }

    /**
     * Types 9 to 11 give "" for collections. Unknown types give null.
     */
    private static String getTitleText(int textColumnType, ChannelLabel info, QLayoutKind layoutKind) {
        String text = null;
        ICornerProvider provider = AlbumListHandler.getCornerProvider();
        switch (textColumnType) {
            case 1:
                return provider.getBigViewTitle(info);
            case 2:
                return info.name;
            case 3:
                return provider.getTitle(info, layoutKind);
            case 8:
                return getDescription(info);
            case 9:
                return ResourceType.COLLECTION.equals(info.getType()) ? "" : provider.getScoreRB(provider
                        .getRealAlbum(info));
            case 10:
                return ResourceType.COLLECTION.equals(info.getType()) ? "" : provider.getDescLB(provider
                        .getRealAlbum(info), layoutKind);
            case 11:
                return ResourceType.COLLECTION.equals(info.getType()) ? "" : provider.getDescRB(provider
                        .getRealAlbum(info), layoutKind);
            default:
                return text;
        }
    }

    /**
     * For series, when tvsets and tvCount differ, tvCount is shown: tvsets 40 with tvCount 12
     * gives the count text with 12. Equal counts such as 40 and 40 give the set text with 40, and
     * a tvCount of 0 gives "". Source albums and single series show the update date when one
     * exists.
     */
    private static String getDescription(ChannelLabel info) {
        Album album = AlbumListHandler.getCornerProvider().getRealAlbum(info);
        AlbumKind kind = AlbumListHandler.getAlbumInfoHelper().getAlbumType(album);
        if (kind.equals(AlbumKind.SERIES_ALBUM)) {
            if ((album.tvsets != album.tvCount) && (album.tvCount != 0)) {
                return ResourceUtil.getStr(R.string.album_item_tvcount, Integer.valueOf(album.tvCount));
            } else if ((album.tvsets == album.tvCount) && (album.tvsets != 0)) {
                return ResourceUtil.getStr(R.string.album_item_tvset, Integer.valueOf(album.tvsets));
            } else {
                return "";
            }
        } else if ((kind.equals(AlbumKind.SOURCE_ALBUM)) || (kind.equals(AlbumKind.SIGLE_SERIES))) {
            String date = ShareCornerProvider.getConerDateShort(album);
            if (!StringUtils.isEmpty(date)) {
                return ResourceUtil.getStr(R.string.album_item_update, date);
            }
        }
        return "";
    }

    private static void applyMarkCorners(ItemData itemData, ItemModel itemModel, ChannelLabel info, Album album) {
        IAlbumInfoHelper infoHelper;
        if (itemData == null || itemModel == null) {
            LogUtils.i("HomeCornerProvider", "marketTitleItemDesc --- itemData == null || itemModel == null");
        } else {
            infoHelper = AlbumListHandler.getAlbumInfoHelper();
            // A score appears only for single videos on widget 267 in a special channel, and only
            // within (0, 10], so the -1 from getScore never shows.
            if ((infoHelper.getAlbumType(album) == AlbumKind.SIGLE_VIDEO) && (itemModel.getWidgetType() == 267)) {
                String channelId = getLabelText(2, info);
                if (AlbumListHandler.getCornerProvider().isSpecialChannel(StringUtils.parse(channelId,
                        0))) {
                    float score = getScore(album);
                    if ((score > 0.0f) && (score <= 10.0f)) {
                        itemData.isShowScore = true;
                        itemData.score = String.valueOf(score);
                    }
                }
            }
            if ((infoHelper.getAlbumType(album) == AlbumKind.SIGLE_SERIES)
                    || (infoHelper.getAlbumType(album) == AlbumKind.SOURCE_ALBUM)) {
                itemData.isShowRBDes1 = true;
                // Single series, source albums and series share the description text. Single units
                // use type 11 instead.
                itemData.desL1RBString = getTitleText(8, info, QLayoutKind.PORTRAIT);
            }
            if ((infoHelper.getAlbumType(album) == AlbumKind.SERIES_ALBUM)) {
                itemData.isShowRBDes1 = true;
                itemData.desL1RBString = getTitleText(8, info, QLayoutKind.PORTRAIT);
            }
            if (infoHelper.getAlbumType(album) == AlbumKind.SIGLE_UNIT) {
                itemData.isShowRBDes1 = true;
                itemData.desL1RBString = getTitleText(11, info, QLayoutKind.PORTRAIT);
            }
        }
    }
}
