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
 * Horizontal strip adapter for recognition results. Each item view keeps its state in tags: the
 * bound data, the last requested image URL, and whether the placeholder image is showing.
 */
public class RecognizeRelationScrollAdapter2 extends RecognizeVideoScrollAdapter<AIRecognizeVideoData> {
    private boolean isOtherType;
    private boolean isCanceled;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IImageProvider imageProvider;
    private boolean forceLoad;
    /**
     * Per-process keys generated once, so these tags cannot collide with other setTag users on the
     * same view.
     */
    private final static int DATA_TAG_KEY = TagKeyUtil.generateTagKey();
    private final static int URL_TAG_KEY = TagKeyUtil.generateTagKey();
    private final static int DEFAULT_TAG_KEY = TagKeyUtil.generateTagKey();


    public RecognizeRelationScrollAdapter2(Context context) {
        super(context);
        imageProvider = ImageProviderApi.getImageProvider();
        forceLoad = false;
    }

    @Override
    protected AIRecognizeAlbumView createItemView() {
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", ">> createAlbumView");
        AIRecognizeAlbumView albumView = new AIRecognizeAlbumView(context);
        albumView.setClipChildren(false);
        albumView.setClipToPadding(false);
        // A new view counts as showing the placeholder, so the first loadBitmap6 call is not
        // skipped.
        albumView.setTag(DEFAULT_TAG_KEY, true);
        AlbumView infoView = new AlbumView(context.getApplicationContext(), albumViewType);
        infoView.setBackgroundDrawable(new ColorDrawable());
        infoView.setFocusable(false);
        albumView.addView(infoView);
        return albumView;
    }


    /**
     * True when the bound album changed (compared by tvQid), or when the view had no data before.
     */
    private boolean needRefreshAlbumView(AIRecognizeVideoData newData, AIRecognizeVideoData oldData) {
        String newQid = newData.getAlbumRecord().tvQid;
        String oldQid = (oldData == null ? null : oldData.getAlbumRecord().tvQid);
        // newQid must not be null, or equals throws. A null oldQid simply compares unequal.
        boolean ret = newQid.equals(oldQid) ? false : true;
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "<< needRefreshAlbumView, ret=", ret);
        return ret;
    }

    /**
     * set the albumview content, called when each item prepared.
     *
     * @param pos
     *            : item pos
     * @param view
     *            : item albumview
     */
    @Override
    protected void configureItemView(int pos, AIRecognizeAlbumView view) {
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "setAlbumViewContent(", pos, ")");
        // Guards against an empty list and positions past the end. A negative position is not
        // caught here and would throw from get.
        if (ListUtils.isEmpty(dataList) || pos >= getCount()) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "setAlbumViewContent(", pos, ") invalid position!");
            return;
        }
        AIRecognizeVideoData curData = dataList.get(pos);
        AIRecognizeVideoData oldData = (AIRecognizeVideoData) view.getTag(DATA_TAG_KEY);
        // The data tag must be set before updatePlaying5 and getDescText run, because both read it
        // from the view.
        view.setTag(DATA_TAG_KEY, curData);
        updatePlaying5(view);
        // The playing state is refreshed on every bind. Text, image and title are rebuilt only
        // when the album changed, so rebinding the same album keeps its loaded bitmap.
        if (needRefreshAlbumView(curData, oldData)) {
            view.releaseData();
            // getDescText returns the marker PINGFEN for score channels. In that case the album
            // score is shown instead of a text.
            if("PINGFEN".endsWith(getDescText(view, false))) {
                view.setFilmScore(curData.getAlbum().score);
            } else {
                view.setDescLine1Right(getDescText(view, false));
            }
            updateImage(view);
            updateBottomName5(view);
        }
    }


    private void updatePlaying5(AIRecognizeAlbumView albumView) {
        if (albumView == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "updatePlaying，albumView is null.");
            return;
        }

        AIRecognizeVideoData curData = (AIRecognizeVideoData) albumView.getTag(DATA_TAG_KEY);
        if (curData == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "updatePlaying，info is null.");
            return;
        }

        boolean playing = curData.isFocused();
        albumView.setPlaying(playing);
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "updatePlaying() data=", curData, ", ", "playing=", playing, ", view=", albumView);
    }


    /**
     * update item view state
     */
    private void updateImage(AIRecognizeAlbumView albumView) {
        AIRecognizeVideoData data = (AIRecognizeVideoData)albumView.getTag(DATA_TAG_KEY);
        if (data == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "updateImage, data is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }

        // load image
        String url = data.getImageUrl(2);
        if(StringUtils.isEmpty(url)) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "updateImage, url is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }

        // The view is reset to the placeholder before the request, so an old album's image is not
        // left showing while the new one loads.
        showDefaultBitmap(albumView);
        loadBitmap6(albumView, url);
    }

    private void updateCorner(AIRecognizeAlbumView albumView) {
        AIRecognizeVideoData data = (AIRecognizeVideoData)albumView.getTag(DATA_TAG_KEY);
        if (data == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "updateImage, data is null.");
            return;
        }
        albumView.setCorner(data);
    }

    /**
     * clear ItemView tags.
     */
    public void clearViewTags(AIRecognizeAlbumView itemView) {
        itemView.setTag(DATA_TAG_KEY, null);
        itemView.setTag(URL_TAG_KEY, null);
    }

    /**
     * load image.
     */
    private void loadBitmap6(View convertView, String imageUrl) {
        if (convertView == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap( return convertView == null !! imageUrl = ", imageUrl);
            return;
        }
        if (StringUtils.isEmpty(imageUrl)) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap( return imageUrl has null = ", imageUrl);
            showDefaultBitmap(convertView);
            return;
        }
        //Whenever a new url is loaded, show the default bitmap
        if (!imageUrl.equals(convertView.getTag(URL_TAG_KEY))) {
            showDefaultBitmap(convertView);
            // When the URL changes, the load must go ahead even if the placeholder flag has not
            // yet been reset, because showDefaultBitmap updates it only when the posted runnable
            // runs.
            forceLoad = true;
        }
        convertView.setTag(URL_TAG_KEY, imageUrl);

        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap( mCanceledTask ", isCanceled
        		, ", middle ", !isShowingDefault(convertView), ",end ",forceLoad);
        // Nothing is requested while tasks are cancelled, or when a real bitmap is already shown
        // and no load was forced.
        if (isCanceled || (!isShowingDefault(convertView) && !forceLoad)) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap( return ", imageUrl);
            return;
        }

        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap( imageUrl = ", imageUrl);
        // The view is passed as the request cookie through a weak holder. A pending request
        // therefore does not keep a recycled or detached view alive.
        ImageRequest request = new ImageRequest(imageUrl, new WeakRefHolder(convertView));
        Activity activity = GalaContextCompatHelper.toActivity(context);
        imageProvider.loadImage(request, activity, new AlbumImageCallback(this));
    }

    protected static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }


    /**
     * Static, and holds the adapter weakly, so an outstanding image request does not retain the
     * adapter. Any bitmap that will not be displayed is released here.
     */
    private static class AlbumImageCallback extends IImageCallbackV2 {

        private WeakReference<RecognizeRelationScrollAdapter2> hostRef;

        public AlbumImageCallback(RecognizeRelationScrollAdapter2 adapter) {
            hostRef = new WeakReference<RecognizeRelationScrollAdapter2>(adapter);
        }

        @Override
        public void onSuccess(final ImageRequest request, Bitmap netBitmap) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap >> onSuccess");
            if (null == netBitmap) {
                LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                return;
            }
            RecognizeRelationScrollAdapter2 host = hostRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            // Results that arrive after cancelAllTasks, or after the adapter or view was
            // collected, are dropped and their bitmap freed.
            if (host == null || host.isCanceled || holder == null) {
                releaseBitmap(netBitmap);
                return;
            }
            Object cookie = holder.get();
            if (cookie == null) {
                releaseBitmap(netBitmap);
                return;
            }
            host.onBitmapLoaded(request.getUrl(), netBitmap, cookie);
        }

        @Override
        public void onFailure(final ImageRequest request, Exception exp) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "loadBitmap >> onFailure ------- !! ");
            RecognizeRelationScrollAdapter2 host = hostRef.get();
            WeakRefHolder holder = (WeakRefHolder) request.getCookie();
            if (host == null || host.isCanceled || holder == null) {
                return;
            }
            Object cookie = holder.get();
            if (cookie != null) {
                // On failure the corner is still refreshed. The placeholder stays because a null
                // bitmap is passed.
                host.onBitmapFailed(request.getUrl(), cookie, exp);
            }
        }
    }

    private String getDescText(AIRecognizeAlbumView itemView, boolean isAlbumPlaying) {
        if (itemView == null) {
            return "";
        }
        AIRecognizeVideoData item = (AIRecognizeVideoData)itemView.getTag(DATA_TAG_KEY);
        if (item == null) {
            return "";
        }
        String text = "";
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", ">> updateLeftAndRightDesc video = ", item.getAlbumRecord());
        Album video = item.getAlbumRecord();
        SourceType type = item.getSourceType();
        // Side effect: this sets the field on every call, so the field reflects the item most
        // recently described.
        isOtherType = !AlbumTextUtils.isScoreChannel(video.chnId);


        VideoKind kind = item.getVideoKind();
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", ">> SourceType = ", type, "; mIsOtherType = ", isOtherType, "; VideoKind = ", kind);

        // A null VideoKind makes this switch throw NullPointerException. Kinds not listed here
        // leave the text empty.
        switch (kind) {
            case VIDEO_SINGLE: {
                // other channel types show a text, the rest show the score
                if (isOtherType) {
                    text = item.getText(7);
                } else if (!isOtherType) {
                    text = "PINGFEN";
                }
                break;
            }

            case ALBUM_SOURCE:
            case ALBUM_EPISODE: {
                text = (type == SourceType.BO_DAN ?
                        AlbumTextUtils.getPlaylistDesc(video)
                        : item.getText(4));
                break;
            }

            case VIDEO_SOURCE: {
                if (type == SourceType.BO_DAN) {
                    if (AlbumUtils2.isSingleSeriesOrUnit(item.getAlbum())
                        && item.getAlbum().getContentType() == ContentType.FEATURE_FILM) {
                        // Both callers in this class pass false for isAlbumPlaying, so the
                        // playing-only branches do not run from here.
                        if (!isAlbumPlaying) {
                            text = buildIssueText(item.getText(5));
                        }
                    } else {
                        if (!isAlbumPlaying) {
                            text = item.getText(7);
                        }
                    }
                } else {
                    boolean isFeatureFilm = (video.getContentType() == ContentType.FEATURE_FILM);
                    if (!isFeatureFilm) {
                        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "albumView album ", video, ", playing ", itemView.isPlaying());
                        if (isAlbumPlaying) {
                            if (!itemView.isPlaying()) {
                                text = video.getInitIssueTimeFormat();
                            }
                        } else {
                            text = item.getText(7);
                        }
                    } else if (!isAlbumPlaying) {
                        text = buildIssueText(item.getText(5));
                    }
                }
                break;
            }
            case VIDEO_EPISODE: {
                // Channel 15 shows the episode order instead of the item text.
                boolean isAllIssue = (video.chnId == 15 ? true : false);
                text = isAllIssue ?
                        ResourceUtil.getStr(R.string.offline_album_play_order,video.order)
                        : item.getText(7);
                break;
            }
        }

        return text;
    }


    private String buildIssueText(String epIssue) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(context.getString(R.string.horizontal_date_di));
        text.append(ResourceUtil.getStr(R.string.horizontal_date_qi, epIssue));
        return text.toString();
    }

    public void showDefaultBitmap(final View convertView) {
        // All view changes are posted to the main looper, so this is safe to call from image
        // callbacks. The placeholder tag changes only when the runnable runs, not on return.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (convertView != null && convertView instanceof AIRecognizeAlbumView) {
                    AIRecognizeAlbumView albumView = (AIRecognizeAlbumView) convertView;
                    convertView.setTag(DEFAULT_TAG_KEY, true);
                    ((AIRecognizeAlbumView) convertView).releaseCorner();
                    LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "showDefaultBitmap---setImageDrawable albumView=", convertView);
                    albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image));

                } else {
                    LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "showDefaultBitmap---convertView is null");
                }
            }
        });
    }

    private boolean isShowingDefault(View convertView) {
        // A view without the tag is treated as showing the placeholder, so a load is not skipped.
        if (convertView == null || convertView.getTag(DEFAULT_TAG_KEY) == null) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "isShowingDefault--wrong-convertView =", convertView);
            return true;
        } else {
            return (boolean) convertView.getTag(DEFAULT_TAG_KEY);
        }
    }


    /**
     * this func will be called when image load success.
     */
    private void onBitmapLoaded(final String imgUrl, final Bitmap netBitmap, final Object cookie) {
        setAlbumDisplayData(imgUrl, netBitmap, cookie);
    }

    /**
     * this func will be called when image load fail; only the corner is updated.
     */
    private void onBitmapFailed(final String imgUrl, final Object holder, Exception exp) {
        setAlbumDisplayData(imgUrl, null, holder);
    }

    private void setAlbumDisplayData(final String imgUrl, final Bitmap netBitmap, final Object holder) {
        final AIRecognizeAlbumView albumView = (AIRecognizeAlbumView) holder;
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "setAlbumDisplayData url ", imgUrl, ", netBitmap ", netBitmap, ", ", "cookie ", holder);
        if (albumView == null) {
            releaseBitmap(netBitmap);
            return;
        }

        // Check the url of cookie
        String right = (String) albumView.getTag(URL_TAG_KEY);
        // The view may have been rebound to another URL while the request was in flight. A stale
        // result is freed instead of drawn. A null URL skips this check.
        if (imgUrl != null && !imgUrl.equals(right)) {
            LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "--return---current.url=", imgUrl, "---right.url=", right);
            releaseBitmap(netBitmap);
            return;
        }

        // The bitmap and corner are applied on the main thread, after the staleness check.
        mainHandler.post(new Runnable() {
            public void run() {
                updateCorner(albumView);
                if (netBitmap != null) {
                    albumView.setImageBitmap(netBitmap);
                    // Marks a real image as shown, so later loadBitmap6 calls for the same URL can
                    // be skipped.
                    albumView.setTag(DEFAULT_TAG_KEY, false);
                }
            }
        });
    }


    private void updateBottomName5(AIRecognizeAlbumView itemView) {
        if (itemView == null) {
            return;
        }
        AIRecognizeVideoData item = (AIRecognizeVideoData)itemView.getTag(DATA_TAG_KEY);
        if (item == null) {
            LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", ">> updateBottomName info is null");
            return;
        }

        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", ">> updateBottomName( album = ", item.getAlbumRecord());
        String name = item.getText(3);
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", ">> updateBottomName( name = ", name, ") albumView = ", itemView);
        String subTitle =item.getAlbumRecord().subTitle;
        // The album subtitle, when present, replaces the item name as the title.
        itemView.setTitle(StringUtils.isEmpty(subTitle) ? name : subTitle);
    }


    public void cancelAllTasks() {
        // Also makes the image callbacks drop any results still in flight.
        isCanceled = true;
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "onCancelAllTasks");
        imageProvider.stopAllTasks();
    }

    public void reloadTasks(List<View> viewList) {
        // The flag must be cleared before reloading, or loadBitmap6 returns straight away.
        isCanceled = false;
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "onReloadTasks");
        reloadBitmaps(viewList);
    }

    private void reloadBitmaps(List<View> viewList) {
        LogUtils.e("Player/ui/RecognizeRelationMusicScrollAdapter", "reloadBitmap ", viewList);
        String imgUrl = null;
        for (View v : viewList) {
            // Reloads whatever URL each view last requested. A view with no URL tag gets the
            // placeholder.
            imgUrl = (String) v.getTag(URL_TAG_KEY);
            loadBitmap6(v, imgUrl);
        }
    }

    @Override
    protected void setupItemView(View view) {
        View ai_view = view;
        ViewGroup.LayoutParams vl = ai_view.getLayoutParams();

        int margin_top =  ResourceUtil.getDimen(R.dimen.dimen_36dp);
        int _width = ResourceUtil.getDimen(R.dimen.dimen_230dp);
        // Height is the top margin plus image height plus bottom spacing. With each dimen at its
        // named dp size, the item is 230 x 180 dp.
        int _height = margin_top + ResourceUtil.getDimen(R.dimen.dimen_129dp) + ResourceUtil.getDimen(R.dimen.dimen_15dp);
        vl.width = _width;
        vl.height = _height;

        ai_view.setLayoutParams(vl);
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", "<< setItemParams, itemWidth=", _width, ", itemHeight=", _height);
    }

    public int getItemWidth(){
        return ResourceUtil.getDimen(R.dimen.dimen_230dp);
    }

    public int getConsultHeight() {
        // Uses 6dp instead of the item's 15dp bottom spacing. With the named sizes this gives
        // 171dp, against an item height of 180dp.
        int consultHeight = ResourceUtil.getDimen(R.dimen.dimen_129dp) + ResourceUtil.getDimen(R.dimen.dimen_36dp) + ResourceUtil.getDimen(R.dimen.dimen_6dp);
        LogUtils.d("Player/ui/RecognizeRelationMusicScrollAdapter", " consultHeight height=", consultHeight);
        return consultHeight;
    }
}
