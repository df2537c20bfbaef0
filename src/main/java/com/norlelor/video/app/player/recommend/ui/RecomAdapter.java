package com.norlelor.video.app.player.recommend.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that reports a huge count and maps every position back onto the video list, so the row
 * scrolls as an endless loop.
 */
public class RecomAdapter extends BlocksView.Adapter {
    private final int urlTagKey;
    private final int payMarkTagKey;
    private List<AIRecommendData.RecommendVideo> videoList = new ArrayList<>();
    private Context context;
    private final String logTag = "Player/UI/BlocksAdapter";

    /**
     * Keys come from TagKeyUtil so the URL tags on cover and corner views use keys distinct for
     * this adapter.
     */
    public RecomAdapter(Context context) {
        this.context = context;
        urlTagKey = TagKeyUtil.generateTagKey();
        payMarkTagKey = TagKeyUtil.generateTagKey();
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int i) {
        bindItem((RecommendItemHolder) holder, i);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemHolder(parent, i);
    }

    /**
     * Replaces the list contents. data must not be null (addAll throws NullPointerException).
     */
    public void setData(List<AIRecommendData.RecommendVideo> data) {
        Log.e(logTag, "setData data = " + data);
        videoList.clear();
        videoList.addAll(data);
    }

    public RecommendItemHolder createItemHolder(ViewGroup parent, int i) {
        Log.e(logTag, "onCreateViewHolder i = " + i);
        View view = LayoutInflater.from(context).inflate(R.layout.player_layout_recom_item, null);
        return new RecommendItemHolder(view);
    }

    public void bindItem(RecommendItemHolder holder, int i) {
        Log.e(logTag, "onBindViewHolder position = " + i);
        // Wraps the virtual position, e.g. 5 videos and position 12 give index 2. The list must
        // not be empty or the modulo throws ArithmeticException.
        i = i % videoList.size();

        holder.itemView.setFocusable(true);

        ImageView cover = (ImageView) holder.itemView.findViewById(R.id.player_layout_recom_item_pic);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_168dp);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_233dp);

        Album album = videoList.get(i).mFeatureVideo.getAlbum();
        String pictureUrl = StringUtils.isEmpty(album.pic) ? album.tvPic : album.pic;
        String resultUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, pictureUrl);
        final String urlTag = resultUrl;
        // The expected URL is stored on the view before loading, so a callback arriving after the
        // holder was rebound can be recognised as stale.
        cover.setTag(urlTagKey, urlTag);
        cover.setImageResource(R.drawable.share_default_image);
        // The view is held weakly as the request cookie, so a pending load doesn't keep it alive.
        ImageRequest request = new ImageRequest(resultUrl, new WeakRefHolder((Object) cover));
        request.setScaleType(ImageRequest.ScaleType.NO_CROP);
        request.setDecodeConfig(Bitmap.Config.RGB_565);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                WeakRefHolder imageHolder = (WeakRefHolder) request.getCookie();
                if (imageHolder != null && imageHolder.get() != null) {
                    ImageView imageView = (ImageView) imageHolder.get();
                    String urlContent = (String) imageView.getTag(urlTagKey);
                    // Applies the result only if the view still expects this URL.
                    if (TextUtils.equals(urlContent, request.getUrl())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                WeakRefHolder imageHolder = (WeakRefHolder) request.getCookie();
                if (imageHolder != null && imageHolder.get() != null) {
                    ImageView imageView = (ImageView) imageHolder.get();
                    String urlContent = (String) imageView.getTag(urlTagKey);
                    if (TextUtils.equals(urlContent, request.getUrl())) {
                        imageView.setImageResource(R.drawable.share_default_image);
                    }
                }
            }
        });

        final ImageView cornerView = (ImageView) holder.itemView.findViewById(R.id.player_layout_recom_item_conner);
        // Exclusive-play albums get the fixed corner drawable. Others use the pay-mark URL
        // matching isSingleType2, and the corner is cleared when there is none.
        if (album.isExclusivePlay()) {
            cornerView.setImageDrawable(ImageCacheUtil.getCornerDuboDrawable());
        } else {
            String picUrl = "";
            if (album.vipInfo != null) {
                if (AlbumListHandler.getAlbumInfoHelper().isSingleType2(album)) {
                    picUrl = album.vipInfo.payMarkUrl;
                } else {
                    picUrl = album.vipInfo.epPayMarkUrl;
                }
            }
            LogUtils.d(logTag, "getField:picUrl=", picUrl);
            if (!TextUtils.isEmpty(picUrl)) {
                final String iconTag = picUrl;
                cornerView.setTag(payMarkTagKey, iconTag);

                VipCornerProviderImpl.get().getDrawable(album, picUrl, new VipCornerProvider.ICallBack() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        LogUtils.d(logTag, "onSuccess ", drawable);
                        // Same stale check as the cover: skip if the view was rebound to another
                        // mark.
                        if (TextUtils.equals((String) cornerView.getTag(payMarkTagKey), iconTag)) {
                            cornerView.setImageDrawable(drawable);
                        }
                    }
                });
            } else {
                cornerView.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getCount() {
        // 1073741823 virtual items. Positions are mapped back with a modulo in bindItem() and
        // getVideo().
        return Integer.MAX_VALUE / 2;
    }

    /**
     * Same wrap as bindItem(). The list must not be empty.
     */
    public AIRecommendData.RecommendVideo getVideo(int position) {
        int pos = position % videoList.size();
        return videoList.get(pos);
    }

    public void release() {
    }

    public List<AIRecommendData.RecommendVideo> getVideoList() {
        return videoList;
    }

    class RecommendItemHolder extends BlocksView.ViewHolder {
        public RecommendItemHolder(View view) {
            super(view);
        }
    }
}
