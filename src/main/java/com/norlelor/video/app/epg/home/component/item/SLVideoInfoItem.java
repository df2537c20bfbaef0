package com.norlelor.video.app.epg.home.component.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.tclp.ItemDataBuilder;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.video.app.epg.home.component.card.ShortVideoCard;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.utils.SubscribeUtils;
import com.gitvfoxconn.video.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for one recommended album. It binds the album's title, corner label, tags and images
 * into the views it is given, and runs subscribe and check requests that report back through the
 * callback set with setCallback.
 */
public class SLVideoInfoItem extends Item implements ItemPresenterContract.ItemPresenter {
    /**
     * Tags that start with any of these prefixes are left out of formatTags output. The match
     * ignores case, so the prefixes must stay lower-case.
     */
    private static String[] LANGUAGE_PREFIXES = {"language_", "place_", "movietype_"};
    private final String logTag;
    private com.norlelor.video.app.epg.home.component.item.ItemPresenterContract.SubscribeCallback callback;
    private ArrayList<String> extraReasons;
    /**
     * True while a subscribe, cancel or check request is in flight. Calls to subscribe or query
     * made meanwhile are dropped, not queued.
     */
    private boolean isQuery;
    private AlbumItem videoInfo;
    /**
     * Shared by addSubscribe, cancelSubscribe and checkSubscribe, so each result also ends the
     * in-flight state.
     */
    private SubscribeUtils.SubscribeCallback albumCallback = new SubscribeUtils.SubscribeCallback() {
        @Override
        public void onResult(Album album, final int resultCode, final boolean subscribed) {
            // Cleared before dispatching, so a new request can start even when no callback is set.
            SLVideoInfoItem.this.isQuery = false;
            if (SLVideoInfoItem.this.callback != null) {
                // The result is delivered to the presenter callback on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        SLVideoInfoItem.this.callback.subscribeCallback(resultCode, subscribed);
                    }
                });
            }
        }
    };

    public SLVideoInfoItem() {
        this.logTag = LogRecordUtils.buildLogTag(this, "SLVideoInfoItem");
        this.isQuery = false;
    }

    @Override
    public void setModel(ItemInfoModel model) {
        super.setModel(model);
    }

    @Override
    public void setCallback(com.norlelor.video.app.epg.home.component.item.ItemPresenterContract.SubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void clearExtraReasons() {
        // Drops the cached list, so the next getExtraReasons call re-reads it from the current
        // videoInfo.
        if (this.extraReasons != null) {
            this.extraReasons = null;
        }
    }

    @Override
    public AlbumItem getVideoInfo() {
        return this.videoInfo;
    }

    /**
     * Returns null when the recommend info, its "extension" object or its "extra_reasons" array is
     * absent.
     */
    @Override
    public List<String> getExtraReasons() {
        if (this.videoInfo == null || this.videoInfo.getRecommendInfo() == null || this.videoInfo.getRecommendInfo().recItemV2 == null) {
            return null;
        }
        JSONObject extension = this.videoInfo.getRecommendInfo().recItemV2.getJSONObject("extension");
        if (extension == null) {
            return null;
        }
        JSONArray extraReasonArr = extension.getJSONArray("extra_reasons");
        if (extraReasonArr == null) {
            return null;
        }
        // Built once and then cached. Replacing videoInfo does not refresh the list until
        // clearExtraReasons is called.
        if (this.extraReasons == null) {
            this.extraReasons = new ArrayList();
            for (int i = 0; i < extraReasonArr.size(); i++) {
                this.extraReasons.add(extraReasonArr.getString(i));
            }
        }
        return this.extraReasons;
    }

    @Override
    public void loadBackgroundImage(GalaImageView image) {
        if (image != null && this.videoInfo != null) {
            HashMap<String, String> imgMap = ItemDataBuilder.buildCornerMap(this.videoInfo.getAlbumData());
            if (imgMap != null && imgMap.containsKey("value")) {
                String url = (String) imgMap.get("value");
                if (!TextUtils.isEmpty(url)) {
                    // Values starting with "http" are loaded remotely. Anything else is handed to
                    // ResUtils.getDrawable2 as a local drawable reference.
                    if (url.startsWith("http")) {
                        if (url.endsWith(".png")) {
                            // Every ".png" in the URL is replaced, not only the suffix. For
                            // example, "a/b.png" becomes "a/b_v2_0_36.png".
                            url = url.replace(".png", "_v2_0_36.png");
                        }
                        // Passes no error image, so a failed load leaves the view with no
                        // drawable.
                        loadImage(image, url, null);
                        return;
                    }
                    image.setImageDrawable(ResUtils.getDrawable2(url));
                }
            }
        }
    }

    @Override
    public void bindTextStyle(TextView view) {
        if (view != null && this.videoInfo != null) {
            HashMap<String, String> markMap = ItemDataBuilder.buildCornerLabelMap(this.videoInfo.getAlbumData());
            if (markMap != null && markMap.containsKey("text")) {
                String mark = (String) markMap.get("text");
                String id = (String) markMap.get("id");
                // With no id, the text colour is left as it was. An unknown id falls back to gray.
                if (id != null) {
                    if (TextUtils.equals(id, "ID_SCORE")) {
                        view.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_l_b_yellow));
                    } else if (TextUtils.equals(id, "ID_DESC_L_B")) {
                        view.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_l_b_gray));
                    } else if (TextUtils.equals(id, "ID_LIVE")) {
                        view.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_l_b_green));
                    } else {
                        view.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_l_b_gray));
                    }
                }
                // An empty label hides the view (GONE). Otherwise it is shown (VISIBLE).
                if (TextUtils.isEmpty(mark)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setText(mark);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindTextInfo(TextView view) {
        if (view != null && this.videoInfo != null) {
            HashMap<String, String> textMap = ItemDataBuilder.buildTitleMap(this.videoInfo.getAlbumData(), getModel());
            // If the map has no "text" entry, the view keeps whatever text it already had.
            if (textMap != null && textMap.containsKey("text")) {
                CharSequence text = (CharSequence) textMap.get("text");
                view.setText(text);
            }
        }
    }

    @Override
    public void bindBackgroundImage(GalaImageView image) {
        if (image != null && this.videoInfo != null && getModel() != null) {
            ItemStyle style = new ItemStyle();
            // Asks buildImageMap for an image sized for a 252 x 348 dp poster.
            style.setW(ResUtils.dpToPx(252));
            style.setH(ResUtils.dpToPx(348));
            HashMap<String, String> imgMap = ItemDataBuilder.buildImageMap(this.videoInfo.getAlbumData(), style, getModel());
            if (imgMap == null || !imgMap.containsKey("value")) {
                return;
            }
            String url = (String) imgMap.get("value");
            if (TextUtils.isEmpty(url)) {
                LogUtils.e(this.logTag, "bg image url is null");
            } else {
                loadImage(image, url, Integer.valueOf(R.drawable.share_default_image));
            }
        }
    }

    /**
     * The view's tag holds the URL of the newest request for that view. Callbacks compare against
     * it to ignore results of superseded requests.
     */
    private void loadImage(final GalaImageView view, final String url, final Integer errorImgRes) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(this.logTag, "url is empty");
        } else if (view == null) {
            LogUtils.e(this.logTag, "imageView is null");
        } else {
            Object objUrl = view.getTag();
            String curUrl = null;
            if (objUrl instanceof String) {
                curUrl = (String) objUrl;
            }
            // Requesting the URL the view already holds, or is still loading, does nothing.
            if (TextUtils.equals(curUrl, url)) {
                return;
            }
            ImageRequest request = new ImageRequest(url);
            view.setTag(url);
            ImageProviderApi.getImageProvider().loadImage(request, view, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest originRequest, Bitmap bitmap) {
                    String curUrl = null;
                    Object objUrl = view.getTag();
                    if (objUrl instanceof String) {
                        curUrl = (String) objUrl;
                    }
                    // A newer request has replaced this one, so its bitmap is released instead of
                    // shown.
                    if (originRequest != null && !TextUtils.equals(originRequest.getUrl(), curUrl)) {
                        LogUtils.e(SLVideoInfoItem.this.logTag, "callback url has changed!");
                        ImageUtils.releaseBitmapReference(bitmap);
                    } else if (originRequest == null) {
                        if (bitmap != null) {
                            ImageUtils.releaseBitmapReference(bitmap);
                        }
                    } else if (TextUtils.equals(curUrl, originRequest.getUrl()) && bitmap != null && !bitmap.isRecycled()) {
                        // Shown only if the bitmap is still current and not recycled. Every other
                        // bitmap reaching this callback is released.
                        view.setImageDrawable(new BitmapDrawable(bitmap));
                    } else if (bitmap != null) {
                        ImageUtils.releaseBitmapReference(bitmap);
                    }
                }

                @Override
                public void onFailure(ImageRequest originRequest, Exception e) {
                    LogUtils.e(SLVideoInfoItem.this.logTag, "request img failed : ", originRequest == null ? "image request is null" : originRequest.getUrl());
                    String curUrl = null;
                    Object objUrl = view.getTag();
                    if (objUrl instanceof String) {
                        curUrl = (String) objUrl;
                    }
                    // Only the current request may change the view. Clearing the tag lets the same
                    // URL be requested again later.
                    if (originRequest != null && TextUtils.equals(originRequest.getUrl(), curUrl)) {
                        Drawable errorImg = null;
                        if (errorImgRes != null) {
                            errorImg = SLVideoInfoItem.this.getContext().getResources().getDrawable(errorImgRes.intValue());
                        }
                        // With no error resource, this sets a null drawable and clears the image.
                        view.setImageDrawable(errorImg);
                        view.setTag(null);
                    }
                }

                @Override
                public void onError(ImageRequest originRequest, ImageProviderException e) {
                    super.onError(originRequest, e);
                    LogUtils.e(SLVideoInfoItem.this.logTag, "request img error : ", originRequest == null ? "image request is null" : originRequest.getUrl());
                    String curUrl = null;
                    Object objUrl = view.getTag();
                    if (objUrl instanceof String) {
                        curUrl = (String) objUrl;
                    }
                    if (originRequest != null && TextUtils.equals(originRequest.getUrl(), curUrl)) {
                        Drawable errorImg = null;
                        if (errorImgRes != null) {
                            errorImg = SLVideoInfoItem.this.getContext().getResources().getDrawable(errorImgRes.intValue());
                        }
                        view.setImageDrawable(errorImg);
                        view.setTag(null);
                    }
                }
            });
        }
    }

    @Override
    public void bindTags(TextView view) {
        if (view != null && this.videoInfo != null && this.videoInfo.getAlbumData() != null) {
            LogUtils.d(this.logTag, "tags : ", this.videoInfo.getAlbumData().tag);
            // Falls back to the channel name when formatTags leaves nothing. The text is set to ""
            // if that is null too.
            String tags = formatTags(this.videoInfo.getAlbumData().tag);
            if (TextUtils.isEmpty(tags)) {
                tags = this.videoInfo.getAlbumData().chnName;
            }
            if (tags == null) {
                tags = "";
            }
            view.setText(tags);
        }
    }

    /**
     * Splits on commas and drops empty tags and prefixed tags. Each remaining tag keeps only what
     * follows its first underscore, and duplicates are dropped. Results are joined with "/". For
     * example, "place_X,type_A,B,type_A" gives "A/B".
     */
    private static String formatTags(String originTag) {
        if (TextUtils.isEmpty(originTag)) {
            return "";
        }
        String[] tags = originTag.split(",");
        String newTag = "";
        List<String> tagArray = new ArrayList();
        for (String tag : tags) {
            if (!(TextUtils.isEmpty(tag) || hasLanguagePrefix(tag))) {
                int index = tag.indexOf("_");
                String fixedTag = tag.substring(index == -1 ? 0 : index + 1);
                if (!(TextUtils.isEmpty(fixedTag) || tagArray.contains(fixedTag))) {
                    tagArray.add(fixedTag);
                }
            }
        }
        for (String t : tagArray) {
            newTag = newTag.concat(t).concat("/");
        }
        // Removes the single trailing "/" left by the join loop.
        if (newTag.endsWith("/")) {
            newTag = newTag.substring(0, newTag.lastIndexOf("/"));
        }
        return newTag;
    }

    private static boolean hasLanguagePrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        for (String prefix : LANGUAGE_PREFIXES) {
            if (tag.toLowerCase().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void subscribe(boolean isSubscribe) {
        LogUtils.d(this.logTag, "subScribe : ", Boolean.valueOf(isSubscribe), " , isQuery = ", Boolean.valueOf(this.isQuery));
        // Requires album data, because the request is built from getAlbumData().toAlbum().
        if (!this.isQuery && this.videoInfo != null && this.videoInfo.getAlbumData() != null) {
            this.isQuery = true;
            if (isSubscribe) {
                SubscribeUtils.addSubscribe(getContext(), this.videoInfo.getAlbumData().toAlbum(), this.albumCallback);
            } else {
                SubscribeUtils.cancelSubscribe(getContext(), this.videoInfo.getAlbumData().toAlbum(), this.albumCallback);
            }
        }
    }

    @Override
    public void query() {
        LogUtils.d(this.logTag, "queryScribe : isQuery = ", Boolean.valueOf(this.isQuery));
        if (!this.isQuery && this.videoInfo != null && this.videoInfo.getAlbumData() != null) {
            this.isQuery = true;
            SubscribeUtils.checkSubscribe(getContext(), this.videoInfo.getAlbumData().toAlbum(), this.albumCallback);
        }
    }

    @Override
    public void onJumpClicked() {
        // Pingbacks are only posted when the parent is a ShortVideoCard. They carry "" as the
        // channel id when there is no album data.
        if (getParent() != null && (getParent() instanceof ShortVideoCard)) {
            ((ShortVideoCard) getParent()).postRecommendPingback("jump", getChannelId());
        }
    }

    @Override
    public void onSubscribeClicked(boolean isSubscribe) {
        if (getParent() != null && (getParent() instanceof ShortVideoCard)) {
            ShortVideoCard card = (ShortVideoCard) getParent();
            if (isSubscribe) {
                card.postRecommendPingback("subscribe", getChannelId());
            } else {
                card.postRecommendPingback("later", getChannelId());
            }
        }
    }

    public void setVideoInfo(AlbumItem album) {
        this.videoInfo = album;
    }

    private String getChannelId() {
        if (this.videoInfo == null || this.videoInfo.getAlbumData() == null) {
            return "";
        }
        return String.valueOf(this.videoInfo.getAlbumData().chnId);
    }
}
