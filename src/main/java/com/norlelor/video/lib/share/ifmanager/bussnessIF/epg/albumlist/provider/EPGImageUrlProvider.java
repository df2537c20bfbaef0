package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.vrs.model.ChannelPlayListLabel;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils.PhotoSize;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.utils.DataInfoProvider;

/**
 * Chooses the image URL for a list item from several data models, resizing through PicSizeUtils
 * with a size picked by layout and item type.
 */
public class EPGImageUrlProvider {
    /**
     * Card data overrides the caller's layout, and playlist cards return early without reaching
     * the layout switch.
     */
    public static String getAlbumImageUrl(IData data, QLayoutKind layout) {
        String photoUrl = "";
        Album album = data.getAlbum();
        if (DataInfoProvider.isCardData(album)) {
            if (album.getType() == AlbumType.PLAYLIST) {
                if (DataInfoProvider.isCardShowing(data)) {
                    // Uses the vertical image when DataInfoProvider reports the card as showing,
                    // otherwise the horizontal image at 320x180.
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, album.vimg);
                } else {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._320_180, album.himg);
                }
                return photoUrl;
            } else if (data.isShowingCard()) {
                // Forcing PORTRAIT sends these card items into the default branch below.
                layout = QLayoutKind.PORTRAIT;
            }
        }
        // Only LANDSCAPE has its own case, so PORTRAIT and every other layout share the default
        // branch. A null layout throws NullPointerException here unless the card check above
        // replaced it.
        switch (layout) {
            
            case LANDSCAPE:
                if (album.getType() == AlbumType.PEOPLE) {
                    String url;
                    if (StringUtils.isEmpty(album.tvPic)) {
                        url = album.pic;
                    } else {
                        url = album.tvPic;
                    }
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._180_101, url);
                    break;
                } else {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._320_180, album.pic);
                    break;
                }
                
            default:
                // People items in non-landscape layouts return the raw URL with no size applied.
                if (album.getType() == AlbumType.PEOPLE) {
                    if (StringUtils.isEmpty(album.tvPic)) {
                        photoUrl = album.pic;
                        break;
                    } else {
                        photoUrl = album.tvPic;
                        break;
                    }
                } else {
                    String url = "";
                    AlbumKind ak = AlbumListHandler.getAlbumInfoHelper().getAlbumType(album);
                    // These kinds prefer tvPic and use 260x360. All other kinds prefer pic and use
                    // 195x260, so the two branches try the fields in opposite order.
                    if (ak == AlbumKind.SERIES_ALBUM || ak == AlbumKind.SOURCE_ALBUM || ak == AlbumKind.SIGLE_VIDEO) {
                        if (StringUtils.isEmpty(album.tvPic)) {
                            url = album.pic;
                        } else {
                            url = album.tvPic;
                        }
                        photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, url);
                        break;
                    } else {
                        if (StringUtils.isEmpty(album.pic)) {
                            url = album.tvPic;
                        } else {
                            url = album.pic;
                        }
                        photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._195_260, url);
                        break;
                    }
                }
        }
        return photoUrl;
    }

    /**
     * A channelSource of 1 returns itemImageUrl as is, with no fallback and no sizing.
     */
    public static String getAlbumImageUrl(ChannelLabel channel, int channelSource, QLayoutKind layout, boolean isShowLiveImg) {
        String photoUrl = "";
        switch (channelSource) {
            case 1:
                photoUrl = channel.itemImageUrl;
                break;
            default:
                if (ResourceType.DIY.equals(channel.getType())) {
                    photoUrl = TextUtils.isEmpty(channel.itemImageUrl) ? channel.imageUrl : channel.itemImageUrl;
                    break;
                } else if (ResourceType.LIVE.equals(channel.getType())) {
                    if (isShowLiveImg) {
                        // A non-empty itemImageUrl is returned unsized. Only the imageUrl fallback
                        // gets a size.
                        photoUrl = TextUtils.isEmpty(channel.itemImageUrl) ? PicSizeUtils.getUrlWithSize(PhotoSize._195_260, channel.imageUrl) : channel.itemImageUrl;
                        break;
                    } else {
                        PhotoSize photoSize = layout == QLayoutKind.LANDSCAPE ? PhotoSize._320_180 : PhotoSize._195_260;
                        photoUrl = TextUtils.isEmpty(channel.itemImageUrl) ? PicSizeUtils.getUrlWithSize(photoSize, channel.imageUrl) : channel.itemImageUrl;
                        break;
                    }
                } else if (layout == QLayoutKind.LANDSCAPE) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._320_180, channel.imageUrl);
                    break;
                } else if (ResourceType.COLLECTION.equals(channel.getType())) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, channel.imageUrl);
                    break;
                } else if (!TextUtils.isEmpty(channel.postImage)) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, channel.postImage);
                    break;
                } else if (!TextUtils.isEmpty(channel.albumImage)) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, channel.albumImage);
                    break;
                } else {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, channel.imageUrl);
                    break;
                }
        }
        return photoUrl;
    }

    public static String getAlbumImageUrl(AlbumEpgData resource, int channelSource, QLayoutKind layout, boolean isShowLive) {
        String photoUrl = "";
        switch (channelSource) {
            case 1:
                // Prefers kvPairs.defimg_pure and falls back to resPic when kvPairs is null or
                // that field is empty. Neither value is resized.
                photoUrl = (resource.getEpg().kvPairs == null || TextUtils.isEmpty(resource.getEpg().kvPairs.defimg_pure)) ? resource.getEpg().resPic : resource.getEpg().kvPairs.defimg_pure;
                break;
            case 3:
                // Source 3 returns resPic unsized, with no fallback.
                return resource.getEpg().resPic;
            default:
                if (EPGData.ResourceType.DIY.equals(resource.getEpg().getType())) {
                    photoUrl = TextUtils.isEmpty(resource.getEpg().resPic) ? resource.getEpg().albumPic : resource.getEpg().resPic;
                    break;
                } else if (EPGData.ResourceType.LIVE.equals(resource.getEpg().getType())) {
                    if (isShowLive) {
                        photoUrl = TextUtils.isEmpty(resource.getEpg().resPic) ? PicSizeUtils.getUrlWithSize(PhotoSize._195_260, resource.getEpg().albumPic) : resource.getEpg().resPic;
                        break;
                    } else {
                        PhotoSize photoSize = layout == QLayoutKind.LANDSCAPE ? PhotoSize._320_180 : PhotoSize._195_260;
                        photoUrl = TextUtils.isEmpty(resource.getEpg().resPic) ? PicSizeUtils.getUrlWithSize(photoSize, resource.getEpg().albumPic) : resource.getEpg().resPic;
                        break;
                    }
                } else if (EPGData.ResourceType.COLLECTION.equals(resource.getEpg().getType())) {
                    if (layout == QLayoutKind.LANDSCAPE) {
                        photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._320_180, resource.getEpg().coverPic);
                        break;
                    } else {
                        photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, resource.getEpg().coverPic);
                        break;
                    }
                } else if (layout == QLayoutKind.LANDSCAPE) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._320_180, resource.getEpg().albumPic);
                    break;
                } else if (!TextUtils.isEmpty(resource.getEpg().posterPic)) {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, resource.getEpg().posterPic);
                    break;
                } else {
                    photoUrl = PicSizeUtils.getUrlWithSize(PhotoSize._260_360, resource.getEpg().albumPic);
                    break;
                }
        }
        return photoUrl;
    }

    public static String getAlbumImageUrl(ChannelPlayListLabel playListData) {
        return PicSizeUtils.getUrlWithSize(PhotoSize._320_180, playListData.picUrl);
    }
}
