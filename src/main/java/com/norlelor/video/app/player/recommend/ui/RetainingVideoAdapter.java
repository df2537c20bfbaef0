package com.norlelor.video.app.player.recommend.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.player.data.CornerData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.player.feature.airecognize.ui.AlbumUtils2;
import com.norlelor.video.player.feature.ui.AlbumTextUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RetainingVideoAdapter extends RecyclerView.Adapter {
    private static final int defaultImageTagKey = TagKeyUtil.generateTagKey();
    private static final int videoInfoTagKey = TagKeyUtil.generateTagKey();
    private static final int imageUrlTagKey = TagKeyUtil.generateTagKey();
    private boolean canceledTask;
    protected Context context;
    protected List<CornerData> dataList = new ArrayList<>();
    private IImageProvider imageProvider;
    private boolean isOtherType;
    private Handler mainHandler;
    private SourceType sourceType;
    protected ViewConstant.AlbumViewType albumViewType = ViewConstant.AlbumViewType.AI_RECOGNIZE_RECOMMEND_VIEW;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AlbumViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * The handler is bound to the main looper whatever thread constructs the adapter.
     */
    public RetainingVideoAdapter(Context context, SourceType sourceType) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.imageProvider = ImageProviderApi.getImageProvider();
        this.context = context;
        this.sourceType = sourceType;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again. A null list throws on size().
     */
    public void setDataSet(List<CornerData> datas) {
        LogUtils.d("Player/ui/RetainingVideoAdapter", ">> changeDataSet, datas.size=", Integer.valueOf(datas.size()));
        this.dataList.clear();
        this.dataList.addAll(datas);
        notifyDataSetChanged();
    }


    public void bindViewHolder(AlbumViewHolder holder, int position) {
        LogUtils.d("Player/ui/RetainingVideoAdapter", ">> onBindViewHolder, positioin=", Integer.valueOf(position));
        setItemParams(holder.itemView);
        AlbumView albumView = (AlbumView) holder.itemView;
        LogUtils.d("Player/ui/RetainingVideoAdapter", ">> onBindViewHolder, albumView=", albumView);
        // With no data the view stays unfocusable and its content is not touched.
        if (ListUtils.isEmpty(dataList)) {
            albumView.setFocusable(false);
        } else {
            albumView.setFocusable(true);
            setAlbumViewContent2(position, albumView);
        }
    }

    public AlbumViewHolder createViewHolder(ViewGroup parent, int viewType) {
        AlbumView albumView = createAlbumView();
        LogUtils.d("Player/ui/RetainingVideoAdapter", new Object[]{"parseViewType, viewType=", Integer.valueOf(viewType)});
        return new AlbumViewHolder(albumView);
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(dataList);
    }

    @Override
    public int getItemViewType(int position) {
        // All items share a single view type.
        return 1;
    }

    /**
     * Built on the application context so the views do not hold the activity. The default flag
     * starts true so the first load is allowed.
     */
    protected AlbumView createAlbumView() {
        LogUtils.d("Player/ui/RetainingVideoAdapter", ">> createAlbumView");
        AlbumView albumView = new AlbumView(context.getApplicationContext(), albumViewType);
        albumView.setTag(defaultImageTagKey, Boolean.valueOf(true));
        albumView.setBackgroundDrawable(new ColorDrawable());
        albumView.setFocusable(false);
        return albumView;
    }

    protected void setAlbumViewContent2(int position, AlbumView albumView) {
        boolean isBoard = false;
        LogUtils.d("Player/ui/RetainingVideoAdapter", "setAlbumViewContent(", Integer.valueOf(position), ")");
        // Guards against binds that arrive after the list shrank.
        if (ListUtils.isEmpty(dataList) || position >= getCount()) {
            LogUtils.e("Player/ui/RetainingVideoAdapter", "setAlbumViewContent(", Integer.valueOf(position), ") invalid position!");
            return;
        }
        // the last item is the "more recommendations" board
        if (position == dataList.size() - 1) {
            isBoard = true;
        }
        CornerData data = dataList.get(position);
        albumView.setTag(videoInfoTagKey, data);
        updatePlaying2(albumView, isBoard);
        updateDescLines(albumView, data.getVideo(), isBoard);
        updateImage(albumView, isBoard);
        updateBottomName(albumView, isBoard);
    }

    private void updatePlaying2(AlbumView albumView, boolean isAllHost) {
        if (albumView == null) {
            LogUtils.e("Player/ui/RetainingVideoAdapter", "updatePlaying\uff0calbumView is null.");
            return;
        }
        CornerData data = (CornerData) albumView.getTag(videoInfoTagKey);
        if (data == null) {
            LogUtils.e("Player/ui/RetainingVideoAdapter", "updatePlaying\uff0cinfo is null.");
            return;
        }
        boolean isPlaying = data.isPlaying();
        albumView.setPlaying(isPlaying);
        // The board is never shown as playing, whatever its data says.
        if (isAllHost) {
            albumView.setPlaying(false);
        }
        LogUtils.d("Player/ui/RetainingVideoAdapter", "updatePlaying() data=", data, ", ", "playing=", Boolean.valueOf(isPlaying), ", view=", albumView);
    }

    private void updateImage(AlbumView albumView, boolean isAllHost) {
        // The board uses a fixed cover and starts no network load.
        if (isAllHost) {
            albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.player_retaining_last_cover));
        } else {
            CornerData info = (CornerData) albumView.getTag(videoInfoTagKey);
            if (info == null) {
                LogUtils.e("Player/ui/RetainingVideoAdapter", "updateImage, data is null, reset to default.");
                showDefaultBitmap(albumView);
                return;
            }
            Album album = info.getVideo().getAlbum();
            // Falls back to tvPic when pic is empty. The placeholder is shown first, and the
            // loaded bitmap replaces it later.
            String imgUrl = !StringUtils.isEmpty(album.pic) ? album.pic : album.tvPic;
            String url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, imgUrl);
            if (StringUtils.isEmpty(url)) {
                LogUtils.e("Player/ui/RetainingVideoAdapter", "updateImage, url is null, reset to default.");
                showDefaultBitmap(albumView);
                return;
            }
            showDefaultBitmap(albumView);
            albumView.setTag(defaultImageTagKey, Boolean.valueOf(true));
            loadBitmap2(albumView, url);
        }
    }

    private void updateCorner(AlbumView albumView) {
        CornerData info = (CornerData) albumView.getTag(videoInfoTagKey);
        if (info == null) {
            LogUtils.e("Player/ui/RetainingVideoAdapter", "updateImage, data is null.");
        } else {
            albumView.setCorner(info);
        }
    }

    /**
     * Starts an image load only when the view is flagged as showing the default image and no
     * cancel is set. The url tag is written before that check, so a result for an older url is
     * still recognised as stale.
     */
    private void loadBitmap2(View convertView, String imageUrl) {
        if (convertView == null) {
            LogUtils.e("Player/ui/RetainingVideoAdapter", "loadBitmap( return convertView == null !! imageUrl = ", imageUrl);
        } else if (StringUtils.isEmpty(imageUrl)) {
            LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap( return imageUrl has null = ", imageUrl);
            showDefaultBitmap(convertView);
        } else {
            convertView.setTag(imageUrlTagKey, imageUrl);
            LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap( mCanceledTask ", Boolean.valueOf(this.canceledTask), ", middle ", Boolean.valueOf(!isShowingDefault(convertView)), ",end ");
            if (this.canceledTask || !isShowingDefault(convertView)) {
                LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap( return ", imageUrl);
                return;
            }
            LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap( imageUrl = ", imageUrl);
            // The view travels as the request cookie inside a WeakRefHolder, so a recycled or
            // detached view can be collected before the result arrives.
            ImageRequest request = new ImageRequest(imageUrl, new WeakRefHolder(convertView));
            request.setScaleType(ImageRequest.ScaleType.NO_CROP);
            request.setDecodeConfig(Bitmap.Config.RGB_565);
            this.imageProvider.loadImage(request, GalaContextCompatHelper.toActivity(this.context), new ImageCallback(this));
        }
    }

    /**
     * Null-safe, because failure paths pass a null bitmap through here.
     */
    protected static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    private String updateLeftAndRightDesc(AlbumView albumView, boolean isAllHost) {
        String desc = "";
        if (albumView != null) {
            CornerData info = (CornerData) albumView.getTag(videoInfoTagKey);
            if (info != null) {
                IVideo video = info.getVideo();
                LogUtils.d("Player/ui/RetainingVideoAdapter", ">> updateLeftAndRightDesc video = ", video);
                Album album = video.getAlbum();
                // Updates the isOtherType field as a side effect on every bind, so it only
                // reflects the item bound last.
                this.isOtherType = !AlbumTextUtils.isScoreChannel(album.chnId);
                VideoKind kind = video.getKind();
                LogUtils.d("Player/ui/RetainingVideoAdapter", ">> SourceType = ", this.sourceType, "; mIsOtherType = ", Boolean.valueOf(this.isOtherType), "; VideoKind = ", kind);
                switch (kind) {
                    case VIDEO_SINGLE:
                        // "PINGFEN" tells the caller to show the film score instead
                        desc = this.isOtherType ? info.getText(7) : "PINGFEN";
                        break;
                    case ALBUM_EPISODE:
                    case ALBUM_SOURCE:
                        desc = this.sourceType == SourceType.BO_DAN ? AlbumTextUtils.getPlaylistDesc(album) : info.getText(4);
                        break;
                    case VIDEO_EPISODE:
                        // Channel id 15 shows the album order through a format string instead of
                        // the item text.
                        boolean isOfflinePlay = album.chnId == 15;
                        desc = isOfflinePlay ? ResourceUtil.getStr(R.string.offline_album_play_order, Integer.valueOf(album.order)) : info.getText(7);
                        break;
                    case VIDEO_SOURCE:
                        if (this.sourceType == SourceType.BO_DAN) {
                            if (AlbumUtils2.isSingleSeriesOrUnit(info.getAlbum()) && info.getAlbum().getContentType() == ContentType.FEATURE_FILM) {
                                desc = isAllHost ? "" : formatDateText(info.getText(5));
                                break;
                            } else {
                                desc = isAllHost ? "" : info.getText(7);
                                break;
                            }
                        } else if (album.getContentType() == ContentType.FEATURE_FILM) {
                            desc = isAllHost ? "" : formatDateText(info.getText(5));
                            break;
                        } else {
                            LogUtils.d("Player/ui/RetainingVideoAdapter", "albumView album ", album, ", playing ", Boolean.valueOf(albumView.isPlaying()));
                            // For the board, the issue time is shown only when the view is not
                            // playing. Other items use text 7.
                            desc = isAllHost ? albumView.isPlaying() ? "" : album.getInitIssueTimeFormat() : info.getText(7);
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return desc;
    }

    /**
     * The spans are dropped by toString. The result is the first string followed by the second,
     * formatted with text.
     */
    private String formatDateText(String text) {
        SpannableStringBuilder spstr = new SpannableStringBuilder();
        spstr.append(this.context.getString(R.string.horizontal_date_di));
        spstr.append(ResourceUtil.getStr(R.string.horizontal_date_qi, text));
        return spstr.toString();
    }

    /**
     * Posted rather than run directly, so the flag and the placeholder are set on the main looper
     * after the current bind returns. The corner is released together with the image.
     */
    public void showDefaultBitmap(final View convertView) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (convertView != null && (convertView instanceof AlbumView)) {
                    final AlbumView albumView = (AlbumView) convertView;
                    albumView.setTag(RetainingVideoAdapter.defaultImageTagKey, Boolean.valueOf(true));
                    albumView.releaseCorner();
                    LogUtils.d("Player/ui/RetainingVideoAdapter", "showDefaultBitmap---setImageDrawable albumView=", albumView);
                    albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image));
                    return;
                }
                LogUtils.e("Player/ui/RetainingVideoAdapter", "showDefaultBitmap---convertView is null");
            }
        });
    }

    /**
     * A null view or a missing flag counts as showing the default, which lets the load go ahead.
     */
    private boolean isShowingDefault(View convertView) {
        if (convertView == null || convertView.getTag(defaultImageTagKey) == null) {
            LogUtils.d("Player/ui/RetainingVideoAdapter", "isShowingDefault--wrong-convertView =", convertView);
            return true;
        }
        return ((Boolean) convertView.getTag(defaultImageTagKey)).booleanValue();
    }

    /**
     * Holds the adapter weakly so a pending request does not keep it alive. A bitmap that cannot
     * be delivered, because the adapter, holder or view is gone or loading is cancelled, is
     * released here.
     */
    private static class ImageCallback extends IImageCallbackV2 {
        private WeakReference<RetainingVideoAdapter> adapterRef;

        public ImageCallback(RetainingVideoAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onSuccess(ImageRequest request, Bitmap netBitmap) {
            LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap >> onSuccess");
            if (netBitmap == null) {
                LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                return;
            }
            final RetainingVideoAdapter adapter = this.adapterRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            if (adapter == null || adapter.canceledTask || holder == null) {
                RetainingVideoAdapter.releaseBitmap(netBitmap);
                return;
            }
            Object cookie = holder.get();
            if (cookie == null) {
                RetainingVideoAdapter.releaseBitmap(netBitmap);
            } else {
                adapter.onImageLoaded(request.getUrl(), netBitmap, cookie);
            }
        }

        /**
         * There is no bitmap to release on failure, so nothing is done when the result cannot be
         * delivered.
         */
        @Override
        public void onFailure(ImageRequest request, Exception exception) {
            LogUtils.d("Player/ui/RetainingVideoAdapter", "loadBitmap >> onFailure ------- !! ");
            RetainingVideoAdapter adapter = this.adapterRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            if (adapter != null && !adapter.canceledTask && holder != null) {
                Object cookie = holder.get();
                if (cookie != null) {
                    adapter.onImageLoadFailed(request.getUrl(), cookie, exception);
                }
            }
        }
    }

    private void onImageLoaded(String url, Bitmap netBitmap, Object cookie) {
            setAlbumDisplayData(url, netBitmap, cookie);
    }

    private void onImageLoadFailed(String url, Object cookie, Exception e) {
            setAlbumDisplayData(url, null, cookie);
    }

    /**
     * A null bitmap means the load failed: the corner is still refreshed, but the default image
     * and its flag stay as they were.
     */
    private void setAlbumDisplayData(final String url, final Bitmap netBitmap, Object cookie) {
        final AlbumView albumView = (AlbumView) cookie;
        LogUtils.d("Player/ui/RetainingVideoAdapter", "setAlbumDisplayData url ", url, ", netBitmap ", netBitmap, ", ", "cookie ", cookie);
        if (albumView == null) {
            releaseBitmap(netBitmap);
            return;
        }
        final String rightUrl = (String) albumView.getTag(imageUrlTagKey);
        // the view has been rebound to another image in the meantime
        if (url != null && !url.equals(rightUrl)) {
            LogUtils.d("Player/ui/RetainingVideoAdapter", "--return---current.url=", url, "---right.url=", rightUrl);
            releaseBitmap(netBitmap);
            return;
        }

        // View changes are posted to the main looper because this runs from the image provider's
        // callback.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateCorner(albumView);
                if (netBitmap != null) {
                    albumView.setImageBitmap(netBitmap);
                    // Clearing the flag makes later loadBitmap2 calls for this view return without
                    // a new request, until showDefaultBitmap sets it again.
                    albumView.setTag(defaultImageTagKey, Boolean.valueOf(false));
                }
            }
        });
    }

    private void updateBottomName(AlbumView albumView, boolean isMoreRecommend) {
        if (albumView != null) {
            CornerData info = (CornerData) albumView.getTag(videoInfoTagKey);
            if (info == null)
                LogUtils.e("Player/ui/RetainingVideoAdapter", ">> updateBottomName info is null");
            else {
                LogUtils.d("Player/ui/RetainingVideoAdapter", ">> updateBottomName( album = ", info.getVideo());
                String name = info.getText(3);
                LogUtils.d("Player/ui/RetainingVideoAdapter", ">> updateBottomName( name = ", name, ") albumView = ", albumView);
                String subTitle = info.getVideo().getAlbum().subTitle;
                // The subtitle wins over text 3 when present. The board then overrides both with a
                // fixed title.
                albumView.setTitle(StringUtils.isEmpty(subTitle) ? name : subTitle);
                if (isMoreRecommend) {
                    albumView.setTitle("更多推荐");
                }
            }
        }
    }

    private void updateDescLines(AlbumView albumView, IVideo video, boolean isMoreRecommend) {
        // Always passes false, so the board-specific branches in updateLeftAndRightDesc are not
        // taken from here. The board's text is cleared below instead.
        String rightText = updateLeftAndRightDesc(albumView, false);
        // Any suffix of "PINGFEN" matches, the empty string included, so an empty description also
        // goes to the film score branch rather than to the right text line.
        if ("PINGFEN".endsWith(rightText)) {
            albumView.setFilmScore(video.getAlbum().score);
        } else {
            albumView.setDescLine1Right(rightText);
        }
        if (isMoreRecommend) {
            albumView.setFilmScore("");
            albumView.setDescLine1Right("");
        }
    }

    /**
     * Requires the item view to already have layout params. Height is the sum of three dimens: if
     * they resolve to 36, 232 and 17 pixels, the item is 285 high and the width is the fixed
     * dimen.
     */
    protected void setItemParams(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int bottomTextHight = ResourceUtil.getDimen(R.dimen.dimen_36dp);
        int itemWidth = ResourceUtil.getDimen(R.dimen.dimen_167dp);
        int itemHeight = bottomTextHight + ResourceUtil.getDimen(R.dimen.dimen_232dp) + ResourceUtil.getDimen(R.dimen.dimen_17dp);
        params.width = itemWidth;
        params.height = itemHeight;
        itemView.setLayoutParams(params);
        LogUtils.d("Player/ui/RetainingVideoAdapter", "<< setItemParams, itemWidth=", Integer.valueOf(itemWidth), ", itemHeight=", Integer.valueOf(itemHeight));
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }

}
