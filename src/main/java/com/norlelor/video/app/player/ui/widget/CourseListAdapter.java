package com.norlelor.video.app.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.data.CornerData;
import com.norlelor.video.app.player.utils.EpisodeDataUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.MultiSubjectCard;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of IVideo into one CardModel and binds each ItemModel through a MultiSubjectCard
 * view. It also loads cover bitmaps, using view tags to drop results that arrive for a view that
 * has since been rebound.
 */
public class CourseListAdapter extends RecyclerView.Adapter {
    /**
     * Generated once per class. coverTagKey holds the view's CornerData, imageUrlTagKey the URL
     * last requested for the view, and defaultTagKey a Boolean telling whether the default image
     * is shown.
     */
    private static final int coverTagKey = TagKeyUtil.generateTagKey();
    private static final int imageUrlTagKey = TagKeyUtil.generateTagKey();
    private static final int defaultTagKey = TagKeyUtil.generateTagKey();
    CardModel cardModel;
    private ViewConstant.AlbumViewType albumViewType;
    /**
     * Set by cancelAllTasks and cleared by reloadTasks. While true, loadBitmap3 starts no request
     * and callbacks discard their results.
     */
    private boolean cancelled;
    private Context context;
    private int cornerSize;
    private boolean hasCorner;
    /**
     * 图片加载提供器，用于调用底层图片加载库的下载功能
     */
    private IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    private boolean showExtra;
    private SourceType sourceType;
    /**
     * 缓存角标信息的队列
     */
    private List<CornerData> cornerList = new ArrayList<>();
    /**
     * Every view change from image loading is posted here, so it runs on the main looper whichever
     * thread called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, and it holds the adapter only weakly, so a pending request does not keep the adapter
     * alive.
     */
    private static class ImageLoadCallback extends IImageCallbackV2 {
        private WeakReference<CourseListAdapter> adapterRef;

        public ImageLoadCallback(CourseListAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onSuccess(ImageRequest request, Bitmap bitmap) {
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap >> onSuccess");
            // A null bitmap is only logged, so the view keeps whatever it shows, normally the
            // default image.
            if (bitmap == null) {
                LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                return;
            }
            CourseListAdapter adapter = this.adapterRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            if (adapter != null && !adapter.cancelled && holder != null) {
                Object cookie = holder.get();
                if (cookie != null) {
                    adapter.onBitmapLoaded(request.getUrl(), bitmap, cookie);
                    return;
                }
            }
            // The bitmap is released when the adapter is gone, loading is cancelled or the view
            // has been collected, because nothing else will use it.
            CourseListAdapter.releaseBitmap(bitmap);
        }

        @Override
        public void onFailure(ImageRequest request, Exception exception) {
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap >> onFailure ------- !! ");
            CourseListAdapter adapter = this.adapterRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            if (adapter != null && !adapter.cancelled && holder != null) {
                Object cookie = holder.get();
                if (cookie != null) {
                    adapter.onBitmapFailed(request.getUrl(), cookie, exception);
                }
            }
        }
    }

    /**
     * 专辑列表项的ViewHolder
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public MultiSubjectCard multiSubjectItem;

        public CourseViewHolder(MultiSubjectCard item) {
            super(item.createView(CourseListAdapter.this.context));
            multiSubjectItem = item;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CourseListAdapter(Context context, boolean hasCorner, ViewConstant.AlbumViewType albumViewType, SourceType sourceType) {
        this.cornerSize = ResourceUtil.getDimen(R.dimen.dimen_16dp);
        this.urlChanged = false;
        this.context = context;
        this.hasCorner = hasCorner;
        this.albumViewType = albumViewType;
        this.sourceType = sourceType;
    }

    private int playingIndex;

    /**
     * 更新数据源~
     *
     * @param datas 数据源
     */
    public void updateDataSet(List<IVideo> datas, int playingIndex) {
        LogUtils.d("Player/UI/CourseListAdapter", ">> updateDataSet, datas.size=", datas.size());
        this.playingIndex = playingIndex;
        cardModel = convertToCard(datas);
        // The whole list is new: everything from position 0 is bound again.
        notifyDataSetAdd(0);
    }

    public void changeDataSet(List<IVideo> datas, int playingIndex) {
        LogUtils.d("Player/UI/CourseListAdapter", ">> changeDataSet, datas.size=", datas.size());
        this.playingIndex = playingIndex;
        cardModel = convertToCard(datas);
        notifyDataSetChanged();
    }

    /**
     * Does nothing if the index is unchanged. An index outside the list clears every playing flag.
     * With no card yet, only the index is kept, and the next conversion uses it.
     */
    public void setPlayingIndex(int playingIndex) {
        if (this.playingIndex != playingIndex) {
            this.playingIndex = playingIndex;
            if (cardModel != null) {
                for (int i = 0; i < cardModel.getItemModelList().size(); i++) {
                    if (i == this.playingIndex) {
                        ((ItemModel) cardModel.getItemModelList().get(i)).setIsPlaying(true);
                    } else {
                        ((ItemModel) cardModel.getItemModelList().get(i)).setIsPlaying(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置专辑角标
     */
    private void applyCorner(AlbumView albumView) {
        CornerData cornerData = (CornerData) albumView.getTag(coverTagKey);
        if (cornerData == null) {
            LogUtils.d("Player/UI/CourseListAdapter", "updateImage, data is null.");
        } else {
            albumView.setCorner(cornerData);
        }
    }

    /**
     * 重置ViewHolder中的标记，由于ViewHolder会进行复用，需要保证一些标记是正确的
     *
     */
    public void resetViewTags(AlbumView view) {
        view.setTag(coverTagKey, null);
        view.setTag(imageUrlTagKey, null);
    }

    /**
     * 根据当前的标记来判断当前ViewHolder是否显示默认图片
     *
     * @return 是否显示默认图片
     */
    private boolean isShowingDefault(View convertView) {
        boolean showingDefault = true;
        if (convertView == null || convertView.getTag(defaultTagKey) == null) {
            LogUtils.d("Player/UI/CourseListAdapter", "isShowingDefault--wrong-convertView =", convertView);
        } else {
            showingDefault = ((Boolean) ((AlbumView) convertView).getTag(defaultTagKey)).booleanValue();
        }
        return showingDefault;
    }

    /**
     * 显示默认图
     *
     * @param convertView 当前实体项
     */
    public void showDefaultBitmap(final View convertView) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (convertView == null || !(convertView instanceof AlbumView)) {
                    LogUtils.d("Player/UI/CourseListAdapter", "showDefaultBitmap---convertView is null");
                    return;
                }
                AlbumView albumView = (AlbumView) convertView;
                // The tag is set inside the posted task, so it changes together with the drawable.
                albumView.setTag(CourseListAdapter.defaultTagKey, Boolean.valueOf(true));
                albumView.releaseCorner();
                LogUtils.d("Player/UI/CourseListAdapter", "showDefaultBitmap---setImageDrawable albumView=", albumView);
                // Player horizontal and exit-dialog vertical views get the no-skin drawable. All
                // other types get the shared default drawable.
                if (CourseListAdapter.this.albumViewType == ViewConstant.AlbumViewType.PLAYER_HORIZONAL || CourseListAdapter.this.albumViewType == ViewConstant.AlbumViewType.EXITDIALOG_VERTICAL) {
                    albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image_no_skin));
                } else {
                    albumView.setImageDrawable(ImageCacheUtil.getDefaultDrawable());
                }
            }
        });
    }

    /**
     * 设置专辑的显示角标和默认图
     *
     * @param url     专辑图URL
     * @param netBitmap    专辑图
     * @param cookie    当前实体项
     */
    private void setAlbumDisplayData(final String url, final Bitmap netBitmap, Object cookie) {
        final AlbumView albumView = (AlbumView) cookie;
        LogUtils.d("Player/UI/CourseListAdapter", "setAlbumDisplayData url ", url, ", netBitmap ", netBitmap, ", ", "cookie ",  cookie);
        if (albumView == null) {
            releaseBitmap(netBitmap);
            return;
        }
        String tag = (String) albumView.getTag(imageUrlTagKey);
        if (url != null && !url.equals(tag)) {
            LogUtils.d("Player/UI/CourseListAdapter", "--return---current.url=", url, "---right.url=", tag);
            releaseBitmap(netBitmap);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CourseListAdapter.this.applyCorner(albumView);
                    if (netBitmap != null) {
                        albumView.setImageBitmap(netBitmap);
                        albumView.setTag(CourseListAdapter.defaultTagKey, Boolean.valueOf(false));
                    }
                }
            });
        }
    }

    private boolean urlChanged = false;

    private ImageRequest wrapRequest(ImageRequest request) {
        return request;
    }

    /**
     * 加载专辑图并设置角标信息,封装了图片过期处理和空白处理
     *
     * @param url  专辑图的URL
     * @param view 当前实体项
     */
    private void loadBitmap3(View view, String url) {
        if (view == null) {
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap( return convertView == null !! imageUrl = ", url);
        } else if (StringUtils.isEmpty(url)) {
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap( return imageUrl has null = ", url);
            showDefaultBitmap(view);
        } else {
            if (!url.equals(view.getTag(imageUrlTagKey))) {
                showDefaultBitmap(view);
                urlChanged = true;
            }
            view.setTag(imageUrlTagKey, url);
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap( mCanceledTask ", Boolean.valueOf(this.cancelled), ", middle ", Boolean.valueOf(isShowingDefault(view) ^ true), ",end ", Boolean.valueOf(this.urlChanged));
            // A request goes out only when loading is not cancelled and either the view shows the
            // default image or a URL change has been seen.
            if (this.cancelled || !(isShowingDefault(view) || this.urlChanged)) {
                LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap( return ", url);
                return;
            }
            LogUtils.d("Player/UI/CourseListAdapter", "loadBitmap( imageUrl = ", url);
            // The view travels as the request cookie inside a WeakRefHolder, so a pending request
            // does not keep the view alive.
            ImageRequest request = new ImageRequest(url, new WeakRefHolder(view));
            Activity activity = GalaContextCompatHelper.toActivity(this.context);
            this.imageProvider.loadImage(wrapRequest(request), activity, new ImageLoadCallback(this));
        }
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * 释放图片
     */
    protected static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    /**
     * 图片下载成功回调
     */
    private void onBitmapLoaded(String url, Bitmap netBitmap, Object cookie) {
        setAlbumDisplayData(url, netBitmap, cookie);
    }

    /**
     * 图片下载失败回调
     */
    private void onBitmapFailed(String url, Object cookie, Exception exception) {
        setAlbumDisplayData(url, null, cookie);
    }

    /**
     * A position outside the item list binds nothing, and the view keeps its previous content.
     * cardModel must already be set.
     */
    public void bindItem(CourseViewHolder holder, int position) {
        LogUtils.d("Player/UI/CourseListAdapter", ">> onBindViewHolder, positioin=", position);
        if (ListUtils.isLegal((List) cardModel.getItemModelList(), position)) {
            ItemModel itemData = (ItemModel) cardModel.getItemModelList().get(position);
            ItemDataSource dataSource = CreateInterfaceTools.createModelHelper().convertToDataSource(itemData);
            holder.multiSubjectItem.bindData(dataSource);
            holder.itemView.setFocusable(true);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int pos = holder.multiSubjectItem.getPosition();
            int imageWidth = holder.multiSubjectItem.getItemCount();
            int imageHeight = GetInterfaceTools.getMultiSubjectViewFactory().getItemImageHeight(cardModel.getWidgetType(), 0);
            int extraHeight = GetInterfaceTools.getMultiSubjectViewFactory().getItemExtraHeight(cardModel.getWidgetType(), itemData.getWidgetType());
            int maskL = GetInterfaceTools.getMultiSubjectViewFactory().getItemNinePatchLeftRight(cardModel.getWidgetType());
            // When getItemCount() returns 0, pos is forced to 250 and not scaled.
            if (imageWidth == 0) {
                pos = 250;
                LogUtils.e("Player/UI/CourseListAdapter", "onBindViewHolder itemHeight = 0, dataSource.title = ", dataSource.getTitle());
            } else if (imageWidth > 0 && imageHeight > 0 && imageWidth != imageHeight) {
                // Scales pos by imageHeight / imageWidth with integer division. For example pos
                // 300, imageHeight 200 and imageWidth 400 give 150.
                pos = (pos * imageHeight) / imageWidth;
            }
            layoutParams.height = ResourceUtil.getPx(imageHeight + extraHeight);
            // The width adds the left/right nine-patch margin on both sides. For example maskL 10
            // and pos 150 give getPx(170).
            layoutParams.width = ResourceUtil.getPx((maskL * 2) + pos);
            holder.multiSubjectItem.setPosition(pos);
            holder.multiSubjectItem.refreshItem(imageHeight);
            if (this.showExtra) {
                holder.multiSubjectItem.onAttach();
            }
        }
    }

    private CardModel convertToCard(List<IVideo> result) {
        LogUtils.d("Player/UI/CourseListAdapter", ">> convertDataAndPostToCard");
       return convertEpisodeListToCardModel(result);

    }

    public CourseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LogUtils.d("Player/UI/CourseListAdapter", "onCreateViewHolder viewType=", Integer.valueOf(viewType));
        return new CourseViewHolder(GetInterfaceTools.getMultiSubjectViewFactory().createItem(viewType));
    }

    @Override
    public int getCount() {
        // Returns 0 until a data set has been supplied.
        return this.cardModel == null ? 0 : this.cardModel.getSize();
    }

    public void cancelAllTasks() {
        // The flag is set before the tasks stop, so any callback arriving from then on is dropped.
        this.cancelled = true;
        LogUtils.d("Player/UI/CourseListAdapter", "onCancelAllTasks");
        this.imageProvider.stopAllTasks();
    }

    public void reloadTasks(List<View> visibleItemViews) {
        // The flag must be cleared first. Otherwise loadBitmap3 would return at once for every
        // view.
        this.cancelled = false;
        LogUtils.d("Player/UI/CourseListAdapter", "onReloadTasks");
        reloadBitmaps(visibleItemViews);
    }

    private void reloadBitmaps(List<View> visibleList) {
        LogUtils.e("Player/UI/CourseListAdapter", "reloadBitmap ", visibleList);
        for (View convertView : visibleList) {
            // Reuses the URL already tagged on each view. A view with no tag only gets the default
            // image. The list must not be null.
            loadBitmap3(convertView, (String) convertView.getTag(imageUrlTagKey));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a position outside the list. cardModel must already be set.
        return !ListUtils.isLegal((List) cardModel.getItemModelList(), position) ? 0 : ((ItemModel) cardModel.getItemModelList().get(position)).getWidgetType();
    }

    public CardModel convertEpisodeListToCardModel(List<IVideo> videolist) {
        LogUtils.d("Player/UI/CourseListAdapter", ">> convertEpisodeListToCardModel");
        // The whole list becomes a single one-line card. Its id and title come from
        // AlbumDetailConstants.
        CardModel card = new CardModel();
        card.setId(AlbumDetailConstants.EPISODE_CARD_ID);
        card.setCardLine(1);
        card.setWidgetType(33);
        card.setTitle(AlbumDetailConstants.EPISODE_CARD_TITLE);
        card.setItemModelList(convertToItemModels(videolist));
        LogUtils.d("Player/UI/CourseListAdapter", "<< convertEpisodeListToCardModel");
        return card;
    }

    /**
     * A null or empty list gives an empty, modifiable list. Each item is marked as playing only
     * when its index equals playingIndex, so call this after playingIndex is set.
     */
    public List<ItemModel> convertToItemModels(List<IVideo> videoList) {
        List<ItemModel> itemModels;
        if (ListUtils.isEmpty((List) videoList)) {
            itemModels = new ArrayList<>();
        } else {
            itemModels = new ArrayList<>(videoList.size());
            for (int i= 0; i < videoList.size(); i++) {
                IVideo video = videoList.get(i);
                ItemModel itemModel = CreateInterfaceTools.createModelHelper().convertAlbumToItemModel(video.getAlbum());
                if (i == this.playingIndex) {
                    itemModel.setIsPlaying(true);
                } else {
                    itemModel.setIsPlaying(false);
                }
                // Every item gets the same widget type and fixed image and pay-mark sizes,
                // whatever the album.
                itemModel.setWidgetType(276);
                itemModel.setWidth(ResourceUtil.getDimen(R.dimen.dimen_232dp));
                itemModel.setHigh(ResourceUtil.getDimen(R.dimen.dimen_133dp));
                itemModel.mVipUrl = EpisodeDataUtils.getPayMarkUrl(video.getAlbum());
                itemModel.setDesL1RBString(AlbumDescUtils.getRightBottomDesc(video.getAlbum()));
                itemModel.mVipWidth = ResourceUtil.getDimen(R.dimen.dimen_35dp);
                itemModel.mVipHeight = ResourceUtil.getDimen(R.dimen.dimen_20dp);
                itemModel.setTitle(video.getAlbum().tvName);
                itemModels.add(itemModel);
            }
        }
        return itemModels;
    }



}
