package com.norlelor.video.app.albumdetail.data.model;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.EpisodeListViewBuilder;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.player.utils.EpisodeDataUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.widget.episode.EpisodeData;
import com.norlelor.video.widget.episode.EpisodeListViewCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the episode list of one album. Depending on entityType it is shown as a plain episode list
 * (0 or 5) or as a card of item models (1 to 4). The mutators and getters are synchronized on this
 * object.
 */
public class EpisodeEntity {
    private final String tag = "EpisodeEntity";
    private EpisodeListViewCache episodeListViewCache;
    private List<Album> episodeVideos = new CopyOnWriteArrayList<Album>();
    private List<EpisodeData> episodeDatas = new CopyOnWriteArrayList<EpisodeData>();
    private int maxOrder;
    private int totalCount;
    private Activity activity;
    // 0/5: 剧集列表; 1-4: 卡片展示 (3: 知识详情, 4: 知识频道剧集)
    public int entityType;
    private CardModel card;

    private List<ItemModel> itemModels;

    private boolean unlockable;
    private Album album;
    private String albumDetailPic;

    private boolean loaded = false;

    public EpisodeEntity(Activity activity, int entityType, Album album) {
        this.activity = activity;
        this.entityType = entityType;
        this.album = album;

        // The activity must be non-null. The order of these checks sets which type wins: a
        // knowledge-detail intent, then an episode of channel 15, then an interactive album.
        // Otherwise the passed type is kept.
        if (DetailConfig.isKnowledgeDetail(this.activity.getIntent())) {
            this.entityType = 3;
        } else if ((AlbumInfoTools.getVideoKind(album) == AlbumInfo.VideoKind.ALBUM_EPISODE || AlbumInfoTools
                .getVideoKind(album) == AlbumInfo.VideoKind.VIDEO_EPISODE) && album.chnId == 15) {
            this.entityType = 4;
        } else if (DetailConfig.isInteractAlbum(album)) {
            this.entityType = 5;
        }
    }

    /**
     * Only ever raises maxOrder. A smaller order is ignored.
     */
    public void setMaxOrder(int order) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "maxOrder is ", maxOrder, "order = ", order);
        }
        if (maxOrder < order) {
            maxOrder = order;
        }
    }

    /**
     * Replaces all episodes. An empty or null list clears the lists, view cache and card.
     * albumDetailPic and unlockable keep their old values.
     */
    public synchronized void setEpisodes(List<EPGData> episodes, int count, String pic, boolean isLoadover) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setEpisodes: episodes.size= ", episodes.size(), " mAlbumDetailPic ", pic, "  )",
                    ListUtils.getCount(episodes), " mEpisodeVideos ",
                    ListUtils.getCount(episodeVideos), " totalCount ", count);
        }
        totalCount = count;

        if (ListUtils.getCount(episodes) == 0) {
            episodeVideos.clear();
            episodeDatas.clear();
            episodeListViewCache = null;
            card = null;
            itemModels = null;
        } else {
            ParseResult result = parseEpisodes(episodes, pic);

            episodeVideos.clear();
            episodeDatas.clear();
            episodeListViewCache = null;

            episodeVideos.addAll(result.albums);

            // Cleared before the rebuild, so a card-type entity with no item models ends up
            // without a card.
            card = null;
            itemModels = null;

            if (!StringUtils.isEmpty(result.pic)) {
                albumDetailPic = result.pic;
            }

            if (entityType == 0 || entityType == 5) {
                episodeDatas.addAll(result.episodes);
                episodeListViewCache = new EpisodeListViewBuilder().build(episodeDatas, album);
            } else if (entityType == 1 || entityType == 2 || entityType == 3 || entityType == 4) {
                if (null != result.itemModels && result.itemModels.size() > 0) {
                    this.itemModels = result.itemModels;
                    this.card = buildCard(this.itemModels);
                }
            }

            // unlockable only ever turns true. No call here resets it.
            if (result.hasUnlockable) {
                unlockable = result.hasUnlockable;
            }
        }

        loaded = isLoadover;
    }

    public synchronized boolean isUnlockable() {
        return unlockable;
    }

    public synchronized CardModel getCard() {
        return card;
    }

    /**
     * Only type 3 gets widget type 33 and the knowledge-detail title. Every other type gets 12.
     */
    private CardModel buildCard(List<ItemModel> itemModelList) {
        CardModel cardModel = new CardModel();
        cardModel.setId(AlbumDetailConstants.EPISODE_CARD_ID);
        cardModel.setCardLine(1);
        if (entityType == 3) {
            cardModel.setWidgetType(33);
            cardModel.setTitle(AlbumDetailConstants.KNOWLEDGE_DETAIL_TITLE);
        } else if (entityType == 4) {
            cardModel.setWidgetType(12);
            cardModel.setTitle(AlbumDetailConstants.KNOWLEDGE_EPISODE_TITLE);
        } else {
            cardModel.setWidgetType(12);
            cardModel.setTitle(AlbumDetailConstants.EPISODE_CARD_TITLE);
        }
        cardModel.setItemModelList(itemModelList);
        return cardModel;
    }

    /**
     * Converts each EPGData to an Album filled in from the current album. In the result, null item
     * models are skipped and pic is the first non-empty pay-mark URL.
     */
    private ParseResult parseEpisodes(List<EPGData> episodes, String pic) {
        ParseResult mResult = new ParseResult();
        mResult.albums = new ArrayList<Album>();
        mResult.episodes = new ArrayList<EpisodeData>();
        mResult.itemModels = new ArrayList<ItemModel>();

        String mTmpPic = "";
        for (EPGData epgData : episodes) {
            Album mAlbum = epgData.toAlbum();
            // 用当前专辑的信息补全剧集
            if (null != album) {
                mAlbum.qpId = album.qpId;
                mAlbum.sourceCode = album.sourceCode;
                mAlbum.tvCount = album.tvCount;
                mAlbum.tvsets = album.tvsets;
                // The episode's own picture moves to tvPic, and pic takes the value passed in.
                mAlbum.tvPic = mAlbum.pic;
                mAlbum.pic = pic;
                mAlbum.isSeries = album.isSeries;
                mAlbum.contentType = epgData.getContentType();

                if (!StringUtils.isEmpty(epgData.subTitle)) {
                    mAlbum.focus = epgData.subTitle;
                    mAlbum.subTitle = epgData.subTitle;
                } else {
                    mAlbum.focus = epgData.name;
                }

                // If the current album has no order yet (0 or less), it takes the order of the
                // episode whose tvQid matches.
                if (AlbumInfoTools.getOrder(album) <= 0 && !StringUtils.isEmpty(album.tvQid)
                        && album.tvQid.equals(mAlbum.tvQid)) {
                    AlbumInfoTools.setOrder(album, mAlbum.order);
                }
            }
            // 当前剧集与剧集列表中的对应项保持解锁状态一致
            if (null != album && !StringUtils.isEmpty(album.tvQid) && album.tvQid.equals(mAlbum.tvQid)) {
                album.unlockable = mAlbum.unlockable;
                album.unlocked = mAlbum.unlocked;
            }
            mResult.albums.add(mAlbum);
            if (entityType == 0 || entityType == 5) {
                mResult.episodes.add(EpisodeDataUtils.buildEpisodeData(mAlbum));
            } else if (entityType == 1 || entityType == 2 || entityType == 3 || entityType == 4) {
                if (entityType == 3) {
                    ItemModel item = AlbumDescUtils.createItemModel(mAlbum, true);
                    if (item != null) {
                        mResult.itemModels.add(item);
                    }
                } else {
                    ItemModel item = AlbumDescUtils.createItemModel(mAlbum, false);
                    if (item != null) {
                        mResult.itemModels.add(item);
                    }
                }
            }
            mTmpPic = StringUtils.isEmpty(mTmpPic) ? EpisodeDataUtils.getPayMarkUrl(mAlbum) : mTmpPic;

            if (mAlbum.unlockable == 1) {
                mResult.hasUnlockable = true;
            }
        }
        mResult.pic = mTmpPic;

        return mResult;
    }

    /**
     * index must be within 0 to the current size of episodeVideos. When no item models exist yet,
     * the new item is appended and index is ignored. A null video changes nothing, not even
     * loaded.
     */
    public synchronized void addEpisode(int index, Album video, boolean isAllLoaded) {
        if (video != null) {
            episodeVideos.add(index, video);
            if (video.unlockable == 1) {
                unlockable = true;
            }

            if (entityType == 1 || entityType == 2 || entityType == 3 || entityType == 4) {
                ItemModel itemModel = null;
                if (entityType == 3) {
                    itemModel = AlbumDescUtils.createItemModel(video, true);
                } else {
                    itemModel = AlbumDescUtils.createItemModel(video, false);
                }
                if (null != itemModel && null == itemModels) {
                    itemModels = new ArrayList<ItemModel>();
                    itemModels.add(itemModel);
                } else if (null != itemModel) {
                    itemModels.add(Math.min(index, itemModels.size()), itemModel);
                }
                // The card is rebuilt on every add that has items, so it always reflects the full item list.
                if (null != itemModels) {
                    card = buildCard(itemModels);
                }
            }

            loaded = isAllLoaded;
        }
    }

    /**
     * Adds to the end without clearing. loaded is updated even when the list is empty. Unlike
     * setEpisodes, albumDetailPic is refreshed here only for list types 0 and 5.
     */
    public synchronized void appendEpisodes(List<EPGData> episodes, String pic, boolean isLoadover) {
        if (ListUtils.getCount(episodes) > 0) {
            ParseResult result = parseEpisodes(episodes, pic);
            episodeVideos.addAll(result.albums);
            if (result.hasUnlockable) {
                unlockable = result.hasUnlockable;
            }

            if (entityType == 0 || entityType == 5) {
                episodeDatas.addAll(result.episodes);
                if (!StringUtils.isEmpty(result.pic)) {
                    albumDetailPic = result.pic;
                }
                episodeListViewCache = new EpisodeListViewBuilder().build(episodeDatas, album);
            } else if (entityType == 1 || entityType == 2 || entityType == 3 || entityType == 4) {
                if (null != result.itemModels && result.itemModels.size() > 0) {
                    if (null != this.itemModels) {
                        this.itemModels.addAll(result.itemModels);
                    } else {
                        this.itemModels = result.itemModels;
                    }
                    this.card = buildCard(this.itemModels);
                }
            }
        }

        loaded = isLoadover;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized EpisodeListViewCache getEpisodeListViewCache() {
        return episodeListViewCache;
    }

    public synchronized void resetViewCache() {
        episodeListViewCache = null;
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public synchronized List<Album> getEpisodeVideos() {
        return new ArrayList<Album>(episodeVideos);
    }

    public synchronized List<EpisodeData> getEpisodes() {
        return new ArrayList<EpisodeData>(episodeDatas);
    }

    public synchronized String getAlbumDetailPic() {
        return albumDetailPic;
    }

    /**
     * Output of one parseEpisodes pass. All three lists are created non-null.
     */
    private class ParseResult {
        public ArrayList<Album> albums;
        public ArrayList<EpisodeData> episodes;
        public List<ItemModel> itemModels;
        public boolean hasUnlockable;
        public String pic;
    }

}
