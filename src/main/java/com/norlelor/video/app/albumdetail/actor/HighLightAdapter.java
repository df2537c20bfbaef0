package com.norlelor.video.app.albumdetail.actor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.data.HighLightResult;
import com.norlelor.video.app.albumdetail.data.viewmodel.HighLightViewModel;
import com.norlelor.video.app.albumdetail.ui.views.LayerHorizontalGridView;
import com.norlelor.video.app.albumdetail.utils.AlbumListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

/**
 * Adapter For HighLight List
 *
 */
public class HighLightAdapter extends LayerAdapter
{
    private static final String TAG = "HighLightAdapter";
    private static final int MAX_REQUEST_TIME = 3;
    private static final int DATA_NUM = 50;
    private Album playingAlbum;
    private BlocksView listView;
    private boolean locateAfterLoad = false;
    private int itemMarginLeft = ResourceUtil.getPx(48);
    /**
     * Handles each page of highlight results. Any error, empty page or empty existing list turns
     * mShouldLoadMore off, and the observer is then removed so later results are ignored.
     */
    private Observer2<HighLightResult> highLightResultObserver = new Observer2<HighLightResult>() {
        @Override
        public void onChanged(HighLightResult highLightResult) {
            LogUtils.d(TAG, "mHighLightResultObserver, onChanged");
            if (highLightResult != null && !highLightResult.failed) {
                final List<Album> albumList = highLightResult.albums;
                final List<ItemInfoModel> itemModels = highLightResult.cardInfos;
                LogUtils.d(TAG,
                        "mHighLightResultObserver, onChanged,",
                        " albumList.size = ", (albumList == null ? "null" : albumList.size()),
                        ", mLocateAfterLoadData = ", locateAfterLoad);
                if (albumList != null && albumList.size() != 0) {
                    // New items take their scale and cardId from item 0. With no item 0 there is
                    // nothing to copy from, so the page is dropped and loading stops.
                    if (mDataList != null && mDataList.size() > 0 && mDataList.get(0) != null) {
                        mDataList.addAll(AlbumListUtils.
                                createItemModels(albumList, itemModels, mDataList.get(0).scale,
                                        mDataList.get(0).cardId));
                        // Adds one layout section sized to this batch, e.g. a 50-album page adds a
                        // 50-item ListLayout. It runs before notifyDataSetAdd so the new items
                        // already have a layout.
                        addItemLayout(albumList);
                        notifyDataSetAdd();
                        mShouldLoadMore = true;
                        // Set by loadMoreAndLocate. It stays true across pages until
                        // locatePlayingItem actually finds the playing item.
                        if (locateAfterLoad) {
                            locatePlayingItem();
                        }
                    } else {
                        LogUtils.e(TAG, "mHighLightResultObserver, onChanged, add data failed,",
                                " mDataList.size = ", mDataList == null ? "null" : mDataList.size());
                        mShouldLoadMore = false;
                    }
                } else {
                    mShouldLoadMore = false;
                }
            } else {
                LogUtils.e(TAG, "mHighLightResultObserver, onChanged, error data, highLightResult = ",
                        (highLightResult == null ? "null" : highLightResult.exception));
                mShouldLoadMore = false;
            }

            if (!mShouldLoadMore && mHighLightViewModel != null && listView != null) {
                // Posted, so the observer is removed after this onChanged call returns rather than
                // during it.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        mHighLightViewModel.removeObserverHighLightResult(highLightResultObserver);
                    }
                });
            }
        }
    };

    private HighLightViewModel mHighLightViewModel;
    private String pageId;
    private Observer2<String> mPageIdObserver = new Observer2<String>() {
        @Override
        public void onChanged(String newPageId) {
            LogUtils.d(TAG, "mPageIdObserver, onChanged, pageId = ", newPageId,
                    ", last ", "mPageId = ", pageId);
            HighLightAdapter.this.pageId = newPageId;
        }
    };

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder helper, int position) {
        bindItemViewHolder((ItemViewHolder) helper, position);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HighLightAdapter(Context context, List<AlbumItemData> data) {
        super(context, data);
        // View models are only wired for an Activity context. Otherwise mHighLightViewModel stays
        // null and loadMore never sends a request.
        if (context instanceof Activity) {
            mHighLightViewModel = DetailViewModelProvider.getHighLightViewModel(((Activity) context));
            mHighLightViewModel.observeHighLightResult(((Activity) context), highLightResultObserver);

            DetailViewModelProvider.getDetailViewModel(((Activity) context)).observePageId(((Activity) context), mPageIdObserver);
        }
    }

    public void setListView(BlocksView listView) {
        this.listView = listView;
    }

    /**
     * Records the new playing episode and refreshes the playing flags. If it is not in the loaded
     * items, more pages are requested and focus moves to it once it appears.
     */
    public void updateEpisodeVideo(final Album album) {
        LogUtils.d(TAG, "updateEpisodeVideo, album = ", album);
        if (album == null) {
            return;
        }
        playingAlbum = album;
        if (!hasMatchedItem()) {
            LogUtils.w(TAG, "updateEpisodeVideo, do not find matched item, try loadMoreAndLocatePlayingItem ");
            loadMoreAndLocate();
        }
    }

    public void setItemMarginLeft(int itemMarginLeft) {
        this.itemMarginLeft = itemMarginLeft;
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Captures the list from the parent, so locating and layout work even if setListView was
        // never called.
        if (parent instanceof BlocksView) {
            listView = (BlocksView) parent;
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The playing id comes from playingAlbum, falling back to the basic-info album. This
        // method only sets isPlaying; stale flags are cleared by updatePlayingIcon.
        String playingTvQid = "";
        if (playingAlbum != null) {
            playingTvQid = playingAlbum.tvQid;
        } else if (DetailViewModelProvider.getBasicInfoViewModel(((Activity) mContext)).getAlbum() != null) {
            playingTvQid = DetailViewModelProvider.getBasicInfoViewModel(((Activity) mContext)).getAlbum().tvQid;
        }
        if (mDataList != null && position < mDataList.size() && mDataList.get(position) != null) {
            Album dataAlbum = mDataList.get(position).album;
            if (dataAlbum != null && playingTvQid != null && playingTvQid.equals(dataAlbum.tvQid)) {
                LogUtils.d(TAG, "onBindViewHolder, update selected position = ", position);
                mDataList.get(position).isPlaying = true;
            }
        }
        super.bindItemViewHolder(holder, position);

        // Runs after the base binding so the 350px width replaces whatever the base layout gave
        // the icon text view.
        View iconTextView = holder.courseView.getIconTextView();
        if (iconTextView != null) {
            ViewGroup.LayoutParams iconLps = iconTextView.getLayoutParams();
            iconLps.width = ResourceUtil.getPx(350);
            iconTextView.setLayoutParams(iconLps);
        }
    }

    @Override
    public void setData(List<AlbumItemData> data) {
        LogUtils.d(TAG, "setData, size = ", (data == null ? "null" : data.size()));
        super.setData(data);
    }

    @Override
    public void loadMore() {
        // The base loadMore is empty.
        super.loadMore();
        LogUtils.d(TAG, "start loadMore, mShouldLoadMore = ", mShouldLoadMore);
        if (mShouldLoadMore) {
            if (mDataList == null || mDataList.size() <= 0 || mDataList.get(0) == null) {
                LogUtils.e(TAG, "loadMore, mDataList is null or empty, cancel request");
                return;
            }
            AlbumItemData item = mDataList.get(0);
            Album album = DetailViewModelProvider.getBasicInfoViewModel(((Activity) mContext)).getAlbum();
            String epsoidVideoId = getRequestId(album);
            String requestExtra = buildRequestExtra(album);
            // mDataRequestTime starts at 0 and the check is <=, so requests go out at counts 0, 1,
            // 2 and 3, which is four at most.
            if (mHighLightViewModel != null && mDataRequestTime <= MAX_REQUEST_TIME) {
                int locateIndex = getLocateIndex(album);
                mHighLightViewModel.requestHighLightResultAsync(pageId,
                        item.cardId, epsoidVideoId, requestExtra, locateIndex,
                        DATA_NUM);
                mDataRequestTime++;
                LogUtils.d(TAG, "loadMore, request, pageId = ", pageId, ", cardId = ", item.cardId,
                        ", epsoidVideoId = ", epsoidVideoId,
                        ", mDataList.size() = ", mDataList.size(),
                        ", ", "dataNum = ", DATA_NUM,
                        ", mDataRequestTime = ", mDataRequestTime);
            } else {
                LogUtils.w(TAG, "loadMore, out of request time limit, mDataRequestTime = ", mDataRequestTime,
                        ", ", "MAX_REQUEST_TIME = ", MAX_REQUEST_TIME);
            }
        }
    }

    /**
     * Index passed to the request. With 20 items it is 20, or 19 when the basic-info album is a
     * feature film.
     */
    private int getLocateIndex(Album album) {
        int locateIndex = mDataList.size();
        // if playing album is feature film, then locate to last item of layer
        if (album != null && ContentType.FEATURE_FILM == album.getContentType()) {
            locateIndex = mDataList.size() - 1;
        }
        return locateIndex;
    }

    /**
     * True only for prevue content that is also a source type.
     */
    private boolean isPrevue(Album album) {
        return album != null && (TVApiTool.getContentType(album.contentType, album.chnId) == ContentType.PREVUE
                && album.isSourceType());
    }

    /**
     * Posted so the check runs after the list has taken the newly added items. If there is still
     * no match, another page is requested. The chain ends when a match is found or the request
     * limit is hit.
     */
    private void locatePlayingItem() {
        if (listView != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (!hasMatchedItem()) {
                        LogUtils.w(TAG, "mHighLightResultObserver, do not find matched item, try loadMoreAndLocatePlayingItem ");
                        loadMoreAndLocate();
                    } else {
                        LogUtils.i(TAG, "mHighLightResultObserver, find matched item, try to locate to it");
                        // Focus is set on the LayerHorizontalGridView two levels above the list;
                        // any other hierarchy skips focusing.
                        if (listView != null && listView.getParent() != null
                                && listView.getParent().getParent() instanceof LayerHorizontalGridView) {
                            LogUtils.i(TAG, "mHighLightResultObserver, ", "getSelectedPosition = ", getSelectedPosition());
                            ((LayerHorizontalGridView) listView.getParent().getParent())
                                    .setFocusPosition(getSelectedPosition(), true);
                        }
                        // Cleared only on success, so a later page retries the locate.
                        locateAfterLoad = false;
                    }
                }
            });
        }
    }

    /**
     * A non-feature-film album with a nonzero positiveId is requested by positiveId; otherwise
     * tvQid is used. A null album gives "".
     */
    private String getRequestId(Album album) {
        String epsoidVideoId = "";
        if (album != null) {
            if (ContentType.FEATURE_FILM != album.getContentType() && album.positiveId != 0) {
                epsoidVideoId = String.valueOf(album.positiveId);
                LogUtils.d(TAG, "start loadMore, request data by positiveId : ", epsoidVideoId);
            } else {
                epsoidVideoId = album.tvQid;
                LogUtils.d(TAG, "start loadMore, request data by tvQid : ", epsoidVideoId, ", album.getContentType() = " + album.getContentType());
            }
        }
        return epsoidVideoId;
    }

    /**
     * Always carries episodeQipuId for a non-null album, and adds albumId only for prevues. A null
     * album yields an empty JSON object.
     */
    private String buildRequestExtra(Album album) {
        JSONObject requestExtra = new JSONObject();
        if (album != null) {
            requestExtra.put("episodeQipuId", album.tvQid);
            if (isPrevue(album)) {
                requestExtra.put("albumId", album.qpId);
            }
        }
        return requestExtra.toJSONString();
    }

    private void loadMoreAndLocate() {
        // Must be set before loadMore, because the result observer reads it when the page arrives.
        locateAfterLoad = true;
        loadMore();
    }

    private void addItemLayout(List<Album> albumList) {
        if (listView != null) {
            ListLayout listLayout = new ListLayout();
            listLayout.setItemCount(albumList.size());
            listLayout.setMargins(itemMarginLeft, 0, 0, 0);
            listView.getLayoutManager().addLayout(listLayout);
        }
    }

    /**
     * playingAlbum takes precedence over the basic-info album. As a side effect, every item's
     * playing flag is rewritten and the list is refreshed.
     */
    private boolean hasMatchedItem() {
        boolean findMatchedItem = false;
        if (playingAlbum != null) {
            findMatchedItem = updatePlayingIcon(playingAlbum.tvQid);
            LogUtils.d(TAG, "tryUpdatePlayingIcon by mPlayingAlbum, findMatchedItem = ", findMatchedItem);
        } else if (DetailViewModelProvider.getBasicInfoViewModel((Activity) mContext).getAlbum() != null) {
            findMatchedItem = updatePlayingIcon(DetailViewModelProvider.getBasicInfoViewModel((Activity) mContext).getAlbum().tvQid);
            LogUtils.w(TAG, "tryUpdatePlayingIcon by mAlbumInfo, findMatchedItem = ", findMatchedItem);
        } else {
            LogUtils.e(TAG, "No data to tryUpdatePlayingIcon, findMatchedItem = ", findMatchedItem);
        }
        return findMatchedItem;
    }

    /**
     * Marks every item whose tvQid equals the id and clears all others; a null id clears all. The
     * list is refreshed even when nothing matched.
     */
    private synchronized boolean updatePlayingIcon(String currentPlayingTvQid) {
        LogUtils.d(TAG, "tryUpdatePlayingIcon, currentPlayingTvQid = ", currentPlayingTvQid);
        boolean findMatchedItem = false;
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i) != null) {
                    Album album = mDataList.get(i).album;
                    if (album != null && currentPlayingTvQid != null && currentPlayingTvQid.equals(album.tvQid)) {
                        mDataList.get(i).isPlaying = true;
                        LogUtils.d(TAG, "After tryUpdatePlayingIcon, playing icon position = ", i);
                        findMatchedItem = true;
                    } else {
                        mDataList.get(i).isPlaying = false;
                    }
                }
            }
            notifyDataSetUpdate();
        }
        return findMatchedItem;
    }
}
