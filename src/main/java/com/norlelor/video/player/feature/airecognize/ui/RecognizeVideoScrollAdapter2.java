package com.norlelor.video.player.feature.airecognize.ui;

import android.app.Activity;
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
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;
import com.norlelor.video.player.feature.ui.AlbumTextUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter for the recognized-video strip. Each item view keeps its state in view tags: the bound
 * data (infoTagKey), the image URL last requested for it (urlTagKey) and whether it is showing the
 * placeholder (defaultTagKey).
 */
public class RecognizeVideoScrollAdapter2 extends RecognizeVideoScrollAdapter<AIRecognizeVideoData> {
    private static final int infoTagKey = TagKeyUtil.generateTagKey();
    private static final int urlTagKey = TagKeyUtil.generateTagKey();
    private static final int defaultTagKey = TagKeyUtil.generateTagKey();
    private boolean isOtherType;
    private boolean canceled;
    /**
     * Main-looper handler: placeholder and bitmap updates are posted here, so image callbacks on
     * other threads can call them and the views still change on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    /**
     * Set to true once any view's URL changes. While it is true, loadBitmap4 requests images even
     * for views that already show a loaded bitmap.
     */
    private boolean forceLoad = false;

    /**
     * Static class with a weak adapter reference, so a pending request does not keep the adapter
     * alive. The request cookie is a WeakRefHolder of the target view.
     */
    private static class RecognizeImageCallback extends IImageCallbackV2 {
        private WeakReference<RecognizeVideoScrollAdapter2> adapterRef;

        public RecognizeImageCallback(RecognizeVideoScrollAdapter2 adapter) {
            this.adapterRef = new WeakReference(adapter);
        }

        /**
         * A bitmap that will not reach a view is released here: when the adapter is gone, tasks
         * were cancelled, the cookie is missing or the view was collected.
         */
        public void onSuccess(ImageRequest request, Bitmap result) {
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap >> onSuccess");
            if (result == null) {
                LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                return;
            }
            RecognizeVideoScrollAdapter2 adapter = this.adapterRef.get();
            WeakRefHolder refHolder = (WeakRefHolder) request.getCookie();
            if (adapter == null || adapter.canceled || refHolder == null) {
                RecognizeVideoScrollAdapter2.releaseBitmap(result);
                return;
            }
            Object refObj = refHolder.get();
            if (refObj != null) {
                adapter.onImageLoaded(request.getUrl(), result, refObj);
            } else {
                RecognizeVideoScrollAdapter2.releaseBitmap(result);
            }
        }

        /**
         * Failures are passed on only while the adapter exists and is not cancelled. The view
         * keeps its placeholder, and only its corner is refreshed.
         */
        public void onFailure(ImageRequest request, Exception exception) {
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap >> onFailure ------- !! ");
            RecognizeVideoScrollAdapter2 adapter = this.adapterRef.get();
            WeakRefHolder refHolder = (WeakRefHolder) request.getCookie();
            if (adapter != null && !adapter.canceled && refHolder != null) {
                Object refObj = refHolder.get();
                if (refObj != null) {
                    adapter.onImageFailed(request.getUrl(), refObj, exception);
                }
            }
        }
    }

    public RecognizeVideoScrollAdapter2(Context context) {
        super(context);
    }

    @Override
    protected AIRecognizeAlbumView createItemView() {
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", ">> createAlbumView");
        AIRecognizeAlbumView albumView = new AIRecognizeAlbumView(this.context);
        albumView.setClipChildren(false);
        albumView.setClipToPadding(false);
        // New views start flagged as showing the default image, so the first loadBitmap4 call
        // requests the picture.
        albumView.setTag(defaultTagKey, Boolean.valueOf(true));
        // Transparent, non-focusable background child, so focus stays on the outer album view.
        AlbumView bkgnd = new AlbumView(this.context.getApplicationContext(), this.albumViewType);
        bkgnd.setBackgroundDrawable(new ColorDrawable());
        bkgnd.setFocusable(false);
        albumView.addView(bkgnd);
        return albumView;
    }

    /**
     * Items are compared by tvQid. A null oldValue (a view never bound) always refreshes.
     * newValue's record and tvQid must be non-null.
     */
    private boolean needRefreshAlbumView(AIRecognizeVideoData newValue, AIRecognizeVideoData oldValue) {
        String newQid = newValue.getAlbumRecord().tvQid;
        String oldQid = null;
        if (oldValue != null) {
            oldQid = oldValue.getAlbumRecord().tvQid;
        }
        boolean ret = !newQid.equals(oldQid);
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[]{"<< needRefreshAlbumView, ret=", Boolean.valueOf(ret)});
        return ret;
    }

    @Override
    protected void configureItemView(int position, AIRecognizeAlbumView albumView) {
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[]{"setAlbumViewContent(", Integer.valueOf(position), ")"});
        if (ListUtils.isEmpty(this.dataList) || position >= getCount()) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", new Object[]{"setAlbumViewContent(", Integer.valueOf(position), ") invalid position!"});
            return;
        }
        AIRecognizeVideoData data = this.dataList.get(position);
        // The previous data is read before the tag is overwritten, so rebinding the same qid skips
        // reloading text and image.
        AIRecognizeVideoData oldData = (AIRecognizeVideoData) albumView.getTag(infoTagKey);
        albumView.setTag(infoTagKey, data);
        // Runs on every bind, even with unchanged content, because focus can change without a new
        // qid.
        updatePlaying(albumView);
        if (needRefreshAlbumView(data, oldData)) {
            albumView.releaseData();
            // "PINGFEN" means the film score is shown instead of a description
            if ("PINGFEN".endsWith(updateLeftAndRightDesc(albumView, false))) {
                albumView.setFilmScore(data.getAlbum().score);
            } else {
                albumView.setDescLine1Right(updateLeftAndRightDesc(albumView, false));
            }
            updateImage(albumView);
            updateBottomName3(albumView);
        }
    }

    public void updatePlaying(AIRecognizeAlbumView albumView) {
        if (albumView == null) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "updatePlaying\uff0calbumView is null.");
            return;
        }
        AIRecognizeVideoData data = (AIRecognizeVideoData) albumView.getTag(infoTagKey);
        if (data == null) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "updatePlaying\uff0cinfo is null.");
            return;
        }
        boolean isFocus = data.isFocused();
        albumView.setPlaying(isFocus);
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "updatePlaying() data=", data, ", ", "playing=", Boolean.valueOf(isFocus), ", view=", albumView);
    }

    private void updateImage(AIRecognizeAlbumView albumView) {
        AIRecognizeVideoData data = (AIRecognizeVideoData) albumView.getTag(infoTagKey);
        if (data == null) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "updateImage, data is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }
        String url = data.getImageUrl(2);
        if (StringUtils.isEmpty(url)) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "updateImage, url is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }
        // The placeholder is shown first so the old item's picture is not left visible while the
        // new one loads.
        showDefaultBitmap(albumView);
        loadBitmap4(albumView, url);
    }

    private void updateCorner(AIRecognizeAlbumView albumView) {
        AIRecognizeVideoData data = (AIRecognizeVideoData) albumView.getTag(infoTagKey);
        if (data == null) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "updateImage, data is null.");
        } else {
            albumView.setCorner(data);
        }
    }

    public void resetViewTags(AIRecognizeAlbumView view) {
        view.setTag(infoTagKey, null);
        view.setTag(urlTagKey, null);
    }

    /**
     * Requests the image only when not cancelled and the view shows the placeholder or forceLoad
     * is set. The URL tag is written before the request, so late results for an older URL are
     * dropped in setAlbumDisplayData.
     */
    private void loadBitmap4(View convertView, String imageUrl) {
        if (convertView == null) {
            LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap( return convertView == null !! imageUrl = ", imageUrl);
            return;
        } else if (StringUtils.isEmpty(imageUrl)) {
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap( return imageUrl has null = ", imageUrl);
            showDefaultBitmap(convertView);
            return;
        } else {
            if (!imageUrl.equals(convertView.getTag(urlTagKey))) {
                showDefaultBitmap(convertView);
                this.forceLoad = true;
            }
            convertView.setTag(urlTagKey, imageUrl);
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap( mCanceledTask ", Boolean.valueOf(this.canceled), ", middle ", Boolean.valueOf(!isShowingDefault(convertView)), ",end ", Boolean.valueOf(this.forceLoad));
            if (this.canceled || !(isShowingDefault(convertView) || this.forceLoad)) {
                LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap( return ", imageUrl);
                return;
            }
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "loadBitmap( imageUrl = ", imageUrl);
            // The cookie holds the view weakly; the callback gets it back through refHolder.get().
            ImageRequest request = new ImageRequest(imageUrl, new WeakRefHolder(convertView));
            Activity activity = GalaContextCompatHelper.toActivity(this.context);
            this.imageProvider.loadImage(request, activity, new RecognizeImageCallback(this));
        }
    }

    protected static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    /**
     * Returns the right-hand description, or "" when the view or its data is missing. For single
     * videos in common channels it returns "PINGFEN", and the caller shows the film score instead.
     */
    private String updateLeftAndRightDesc(AIRecognizeAlbumView convertView, boolean checkPlaying) {
        if (convertView == null) {
            return "";
        }
        AIRecognizeVideoData video = (AIRecognizeVideoData) convertView.getTag(infoTagKey);
        if (video == null) {
            return "";
        }
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", ">> updateLeftAndRightDesc video = ", video.getAlbumRecord());
        Album album = video.getAlbumRecord();
        SourceType type = video.getSourceType();
        // Stored in a field and overwritten for every view described; the VIDEO_SINGLE case reads
        // it.
        this.isOtherType = !AlbumTextUtils.isScoreChannel(album.chnId);
        VideoKind kind = video.getVideoKind();
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", ">> SourceType = ", type, "; mIsOtherType = ", Boolean.valueOf(this.isOtherType), "; VideoKind = ", kind);
        switch (kind) {
            case VIDEO_EPISODE:
                // Episodes in channel 15 show the play-order string built from album.order instead
                // of text 7.
                if (album.chnId == 15) {
                    return ResourceUtil.getStr(R.string.offline_album_play_order, Integer.valueOf(album.order));
                }
                return video.getText(7);
            case VIDEO_SOURCE:
                if (type == SourceType.BO_DAN) {
                    if (AlbumUtils2.isSingleSeriesOrUnit(video.getAlbum()) && video.getAlbum().getContentType() == ContentType.FEATURE_FILM) {
                        if (!checkPlaying) {
                            return getEpisodeDesc(video.getText(5));
                        }
                    } else if (!checkPlaying) {
                        return video.getText(7);
                    }
                } else if (album.getContentType() == ContentType.FEATURE_FILM) {
                    if (!checkPlaying) {
                        return getEpisodeDesc(video.getText(5));
                    }
                } else {
                    LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "albumView album ", album, ", playing ", Boolean.valueOf(convertView.isPlaying()));
                    if (checkPlaying) {
                        if (!convertView.isPlaying()) {
                            return album.getInitIssueTimeFormat();
                        }
                    } else {
                        return video.getText(7);
                    }
                }
                // Combinations that return nothing above end with "".
                break;
            case VIDEO_SINGLE:
                if (this.isOtherType) {
                    return video.getText(7);
                }
                if (!this.isOtherType) {
                    return "PINGFEN";
                }
                break;
            case ALBUM_SOURCE:
            case ALBUM_EPISODE:
                return type == SourceType.BO_DAN ? AlbumTextUtils.getPlaylistDesc(album) : video.getText(4);
            default:
                break;
        }
        return "";
    }

    private String getEpisodeDesc(String episodeDesc) {
        SpannableStringBuilder desc = new SpannableStringBuilder();
        desc.append(this.context.getString(R.string.horizontal_date_di));
        desc.append(ResourceUtil.getStr(R.string.horizontal_date_qi, new Object[]{episodeDesc}));
        return desc.toString();
    }

    /**
     * Posted, so it can be called from any thread. The default flag turns true only when the
     * runnable runs, not when this method returns.
     */
    public void showDefaultBitmap(final View convertView) {
        this.handler.post(new Runnable() {
            public void run() {
                if (convertView == null || !(convertView instanceof AIRecognizeAlbumView)) {
                    LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "showDefaultBitmap---convertView is null");
                    return;
                }
                AIRecognizeAlbumView view = (AIRecognizeAlbumView) convertView;
                view.setTag(RecognizeVideoScrollAdapter2.defaultTagKey, Boolean.valueOf(true));
                view.releaseCorner();
                LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "showDefaultBitmap---setImageDrawable albumView=", view);
                view.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image));
            }
        });
    }

    /**
     * A view with no flag counts as showing the default, so it still gets loaded.
     */
    private boolean isShowingDefault(View convertView) {
        if (convertView != null && convertView.getTag(defaultTagKey) != null) {
            return ((Boolean) convertView.getTag(defaultTagKey)).booleanValue();
        }
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "isShowingDefault--wrong-convertView =", convertView);
        return true;
    }

    private void onImageLoaded(String url, Bitmap netBitmap, Object cookie) {
        setAlbumDisplayData(url, netBitmap, cookie);
    }

    private void onImageFailed(String currentUrl, Object cookie, Exception e) {
        setAlbumDisplayData(currentUrl, null, cookie);
    }

    /**
     * The cookie is the target view. The result is applied only if url is null or equals the
     * view's current URL tag. Otherwise the view was rebound and the bitmap is released. The
     * default flag is cleared only when a bitmap is actually set.
     */
    private void setAlbumDisplayData(String url, final Bitmap bitmap, Object cookie) {
        final AIRecognizeAlbumView albumView = (AIRecognizeAlbumView) cookie;
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "setAlbumDisplayData url ", url, ", netBitmap ", bitmap, ", ", "cookie ", cookie);
        if (albumView == null) {
            releaseBitmap(bitmap);
            return;
        }
        String currentTag = (String) albumView.getTag(urlTagKey);
        if (url == null || url.equals(currentTag)) {
            this.handler.post(new Runnable() {
                public void run() {
                    RecognizeVideoScrollAdapter2.this.updateCorner(albumView);
                    if (bitmap != null) {
                        albumView.setImageBitmap(bitmap);
                        albumView.setTag(RecognizeVideoScrollAdapter2.defaultTagKey, Boolean.valueOf(false));
                    }
                }
            });
            return;
        }
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "--return---current.url=", url, "---right.url=", currentTag);
        releaseBitmap(bitmap);
    }

    /**
     * The album's subTitle wins over text 3 when it is non-empty.
     */
    private void updateBottomName3(AIRecognizeAlbumView convertView) {
        if (convertView != null) {
            String text;
            AIRecognizeVideoData video = (AIRecognizeVideoData) convertView.getTag(infoTagKey);
            if (video == null) {
                LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", ">> updateBottomName info is null");
                return;
            }
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", ">> updateBottomName( album = ", video.getAlbumRecord());
            String name = video.getText(3);
            LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", ">> updateBottomName( name = ", name, ") albumView = ", convertView);
            String subTitle = video.getAlbumRecord().subTitle;
            AIRecognizeAlbumView titleView = convertView;
            if (StringUtils.isEmpty(subTitle)) {
                text = name;
            } else {
                text = subTitle;
            }
            titleView.setTitle(text);
        }
    }

    /**
     * canceled is set before stopping tasks, so callbacks that still arrive release their bitmaps
     * instead of setting them.
     */
    public void cancelAllTasks() {
        this.canceled = true;
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "onCancelAllTasks");
        this.imageProvider.stopAllTasks();
    }

    /**
     * Clears the cancel flag, then re-requests each view's tagged URL. Views whose tag holds no
     * URL get the placeholder.
     */
    public void reloadTasks(List<View> convertViews) {
        this.canceled = false;
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", "onReloadTasks");
        reloadBitmap(convertViews);
    }

    private void reloadBitmap(List<View> convertViews) {
        LogUtils.e("Player/ui/RecognizeVideoScrollAdapter", "reloadBitmap ", convertViews);
        for (View view : convertViews) {
            loadBitmap4(view, (String) view.getTag(urlTagKey));
        }
    }

    @Override
    protected void setupItemView(View albumView) {
        ViewGroup.LayoutParams layoutParams = albumView.getLayoutParams();
        int titleHeight = ResourceUtil.getDimen(R.dimen.dimen_36dp);
        int imageHeight = ResourceUtil.getDimen(R.dimen.dimen_230dp);
        // The item is dimen_230dp wide and dimen_129dp + dimen_36dp + dimen_15dp tall (image plus
        // title plus spacing).
        int imageWidth = (ResourceUtil.getDimen(R.dimen.dimen_129dp) + titleHeight) + ResourceUtil.getDimen(R.dimen.dimen_15dp);
        layoutParams.width = imageHeight;
        layoutParams.height = imageWidth;
        albumView.setLayoutParams(layoutParams);
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[]{"<< setItemParams, itemWidth=", Integer.valueOf(imageHeight), ", itemHeight=", Integer.valueOf(imageWidth)});
    }

    public int getItemWidth() {
        return ResourceUtil.getDimen(R.dimen.dimen_230dp);
    }

    /**
     * Reported height uses dimen_6dp as the spacing term, not the dimen_15dp used in
     * setupItemView.
     */
    public int getItemHeight() {
        int imageHeight = ((ResourceUtil.getDimen(R.dimen.dimen_129dp) + ResourceUtil.getDimen(R.dimen.dimen_36dp)) + ResourceUtil.getDimen(R.dimen.dimen_6dp));
        LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", " consultHeight height=", Integer.valueOf(imageHeight));
        return imageHeight;
    }
}
