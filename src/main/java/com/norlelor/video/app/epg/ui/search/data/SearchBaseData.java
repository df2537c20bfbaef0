package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.AlbumInfoFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.EPGImageUrlProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.ShareCornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils;
import com.norlelor.video.lib.share.utils.ItemUtils;
import com.norlelor.video.lib.share.utils.SportsForNewLoveUtils;

/**
 * Adapts one EPG entry to IData for click routing, text, image and corner lookups. Most getters
 * return null when there is no entry.
 */
public class SearchBaseData implements IData {

    private AlbumEpgData epgData;
    private QLayoutKind layoutKind;
    private boolean showingCard;
    private int indexOfCurPage;
    private int dataIndex;
    private final String logTag = "SearchBaseData";
    private Album album;
    private SearchCardModel cardModel;

    @Override
    public Object getData() {
        return getCardModel();
    }

    @Override
    public ResourceType getResourceType() {
        // Always null here; the entry's type comes from getEpgDataResourceType.
        return null;
    }

    public SearchBaseData(EPGData epgData, int _indexOfCurPage, int _dataIndex, boolean _showingCard) {
        this.epgData = new AlbumEpgData(epgData);
        this.indexOfCurPage = _indexOfCurPage;
        this.dataIndex = _dataIndex;
        this.showingCard = _showingCard;
        // The card model is built once from the entry, and getData returns it rather than the
        // entry itself.
        this.cardModel = SearchCardModel.getModel(getEpgData());
    }

    @Override
    public EPGData.ResourceType getEpgDataResourceType() {
        return getEpgData() == null ? null : getEpgData().getType();
    }

    @Override
    public void click(Context context, Object uiKitData) {
        // Only an AlbumInfoModel is handled; anything else, including null, is only logged.
        if (uiKitData != null && uiKitData instanceof AlbumInfoModel) {
            AlbumInfoModel albumInfo = (AlbumInfoModel) uiKitData;
            if (getEpgData() != null) {
                EPGData.ResourceType resourceType = this.epgData.getEpg().getType();
                EPGData epgData = this.epgData.getEpg();
                // "scn" entries are opened through the route of their own custom action
                if (!epgData.provider.isEmpty() && epgData.provider.equals("scn")) {
                    LogUtils.d(logTag, "customAction = ", epgData.customAction);
                    Action action = JSON.parseObject(epgData.customAction, Action.class);
                    Uri routeUri = ActionRouteUtils.buildRouteUri(action);
                    ARouter.getInstance().build(routeUri).navigation(context);
                    return;
                }
                Album album = epgData.toAlbum();
                PlayParams playParams = new PlayParams();
                // A collection-tagged item on a VIP or live channel takes its playlist id from the
                // data tag. Any other collection entry uses its own tv qipu id.
                if ((AlbumInfoFactory.isNewVipChannel(albumInfo.getChannelId()) || AlbumInfoFactory.isLiveChannel(albumInfo.getChannelId(), albumInfo.getPageType()))
                        && "collection".equalsIgnoreCase(albumInfo.getDataTagResourceType())) {
                    playParams.playListId = albumInfo.getDataTagId();
                } else if (EPGData.ResourceType.COLLECTION.equals(resourceType)) {
                    playParams.playListId = String.valueOf(this.epgData.getEpg().getTvQid());
                }
                // Falls back to the title text at index 3 when the card model has none.
                String title = getCardModel() == null ? null : getCardModel().getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = getText(3);
                }
                // Branches are tried in order. A sports check only runs after the DIY and person
                // checks fail, and the detail path is reached only when every check before it
                // fails.
                if (EPGData.ResourceType.DIY.equals(resourceType)) {
                    ARouter.getInstance().build("/web/common")
                            .withString("pageUrl", this.epgData.getEpg().resPageUrl)
                            .withInt("enterType", 13)
                            .withString("buyFrom", "rec")
                            .withString("from", albumInfo.getFrom()).navigation(context);
                } else if (EPGData.ResourceType.PERSON.equals(resourceType)) {
                    AlbumUtils.startSearchResultPageForResult(context, albumInfo.getChannelId(), title, albumInfo.getSearchModel().getClickType(), String.valueOf(this.epgData.getEpg().qipuId), 0, albumInfo.getChannelName());
                } else if ((EPGData.ResourceType.VIDEO.equals(resourceType) || EPGData.ResourceType.ALBUM.equals(resourceType)) && SportsForNewLoveUtils.isSportsVideo(album)) {
                    SportsForNewLoveUtils.goToSportPlay(context, String.valueOf(this.epgData.getEpg().getTvQid()));
                } else if (EPGData.ResourceType.LIVE.equals(resourceType) && SportsForNewLoveUtils.isSportsVideo(album)) {
                    SportsForNewLoveUtils.goToSportLive(context, String.valueOf(this.epgData.getEpg().getTvQid()));

                } else if (!TextUtils.isEmpty(album.businessTypes) && album.businessTypes.contains("4")) {
                    BasePlayParamBuilder builder = new BasePlayParamBuilder();
                    playParams = new PlayParams();
                    playParams.sourceType = SourceType.VOD;
                    builder.setPlayParams(playParams);
                    builder.setAlbumInfo(album);
                    builder.setBuySource(albumInfo.getBuySource());
                    builder.setTabSource(PingBackUtils.getTabSrc());
                    builder.setFrom(albumInfo.getFrom());
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, builder);
                } else {
                    // The search keyword goes into the play params and the pingback only when the
                    // search model has a non-empty one. Otherwise it stays empty.
                    String searchKeyWord = "";
                    playParams.mSearchKeyword = "";
                    if (albumInfo.getSearchModel() != null) {
                        searchKeyWord = albumInfo.getSearchModel().getInput();
                        if (!StringUtils.isEmpty(searchKeyWord)) {
                            playParams.mSearchKeyword = searchKeyWord;
                            PingbackUtils2.saveSearchKeyword(searchKeyWord);
                        }
                    }
                    ItemUtils.openDetailOrPlay(context, this.epgData, title, albumInfo.getFrom(), albumInfo.getBuySource(), playParams);
                }
            }
        } else {
            LogUtils.e(getClass().getSimpleName(), "click --- albumInfoModel  = ", uiKitData);
        }
    }

    @Override
    public String getField(int fieldIndex) {
        if (getEpgData() == null) {
            return null;
        }
        // Indexes 1 and 3 both return the tv qipu id. Unknown indexes return null.
        switch (fieldIndex) {
            case 1:
                return String.valueOf(epgData.getEpg().getTvQid());
            case 2:
                return String.valueOf(epgData.getEpg().chnId);
            case 3:
                return String.valueOf(epgData.getEpg().getTvQid());
            case 4:
                return getAlbum().eventId;
            case 5:
                return epgData.getEpg().name;
            case 8:
                // Returns an empty string, not null, when the entry has no VIP info.
                return epgData.getEpg().vipInfo == null ? "" : epgData.getEpg().vipInfo.payMarkUrl;
            default:
                break;
        }
        return null;
    }

    @Override
    public String getImageUrl(int imageIndex) {
        if (getEpgData() == null) {
            return null;
        }
        // Index 2 prefers the card model image. Other indexes, or no card model, go to the image
        // provider with the current layout and card state.
        if (imageIndex == 2 && cardModel != null) {
            return cardModel.getImageUrl();
        }
        return EPGImageUrlProvider.getAlbumImageUrl(epgData, imageIndex, layoutKind, this.showingCard);
    }

    @Override
    public String getText(int indexOfText) {
        if (getEpgData() == null) {
            return null;
        }
        // Indexes 9 to 11 return an empty string for collections, so no description or score is
        // shown on them.
        switch (indexOfText) {
            case 2:
                return epgData.getEpg().name;
            case 3:
                if (cardModel != null) {
                    return cardModel.getTitle(layoutKind);
                }
                return AlbumListHandler.getCornerProvider().getTitle(epgData, layoutKind);
            case 1:
                return AlbumListHandler.getCornerProvider().getBigViewTitle(epgData);
            case 11:
                return ResourceType.COLLECTION.equals(epgData.getEpg().getType()) ? "" : AlbumListHandler.getCornerProvider().getDescRB(getAlbum(), layoutKind);
            case 10:
                return ResourceType.COLLECTION.equals(epgData.getEpg().getType()) ? "" : AlbumListHandler.getCornerProvider().getDescLB(getAlbum(), layoutKind);
            case 9:
                return ResourceType.COLLECTION.equals(epgData.getEpg().getType()) ? "" : AlbumListHandler.getCornerProvider().getScoreRB(getAlbum());
            case 8:
                return ShareCornerProvider.getCornerDesc(epgData);
            default:
                return null;
        }
    }

    @Override
    public boolean getCornerStatus(int cornerIndex) {
        return getEpgData() == null ? false : AlbumListHandler.getCornerProvider().getCornerInfo(epgData, cornerIndex);
    }

    @Override
    public void setIndexOfCurPage(int _indexOfCurPage) {
        this.indexOfCurPage = _indexOfCurPage;
    }

    public SearchCardModel getCardModel() {
        return cardModel;
    }

    public EPGData getEpgData() {
        // Null-safe access to the wrapped entry. Most getters check this first.
        return epgData == null ? null : epgData.getEpg();
    }

    @Override
    public Album getAlbum() {
        // Resolved on first use and cached. No lookup happens while there is no EPG entry.
        if (album == null && getEpgData() != null) {
            album = AlbumListHandler.getCornerProvider().getRealAlbum(epgData);
        }
        return album;
    }

    public QLayoutKind getLayoutKind() {
        return layoutKind;
    }

    public void setLayoutKind(QLayoutKind layoutKind) {
        this.layoutKind = layoutKind;
    }

    @Override
    public void setShowingCard(boolean isShowing) {
        this.showingCard = isShowing;
    }

    @Override
    public boolean isShowingCard() {
        return this.showingCard;
    }

    public AlbumEpgData getAlbumEpgData() {
        return epgData;
    }
}
