package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.albumdetail.data.loader.DetailXmlLoader;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAd;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Detail-page ad banner panel. It shows the entry's image (a GIF or a bitmap) only after a
 * successful load, handles clicks through the action router, and scales the ad view while it has
 * focus.
 */
public class AdBannerPanel implements DetailPanel {
    public static final int BANNER_WIDTH = ResourceUtil.getDimen(R.dimen.dimen_122dp);
    private Context context;
    private ViewGroup bannerView;
    private WeakReference<Bitmap> bitmapRef;
    private FrameLayout adView;
    private GifImageView adImage;
    private ImageView adCorner;
    private BannerInfo2 entry;

    public AdBannerPanel(Context context) {
        this.context = context;
        initView();
    }

    @Override
    public void bindVideo(BannerInfo2 banner) {
        entry = banner;
    }

    @Override
    public ViewGroup getContainer() {
        return bannerView;
    }

    @Override
    public View getPanelView() {
        return adView;
    }

    @Override
    public void updateAdBannerVisibility() {
        if (bannerView != null) {
            if (!isShowing()) {
                LogUtils.i("AdBannerPanel", "updateAdBannerVisibility, no ad data, hide ad banner");
                setBannerVisible(false);
            } else {
                // The banner keeps its current visibility until the image arrives. Only a
                // successful load makes it visible, and a failed bitmap load hides it.
                loadAdImage(entry.imageUrl);
            }
        }
    }

    @Override
    public boolean isShowing() {
        // Showing means there is bound data with a non-empty image URL. It says nothing about
        // whether the image has loaded yet.
        return entry != null && !StringUtils.isEmpty(entry.imageUrl);
    }

    private void initView() {
        // Reuse a pre-inflated banner view when the loader has one ready
        View detailAdBannerView = DetailXmlLoader.getInstance(((Activity)this.context).getApplicationContext()).takeAdBannerView();
        if (detailAdBannerView == null) {
            // Inflated without a parent. The host attaches it through getContainer().
            this.bannerView = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.player_detail_ad_banner, null);
        } else {
            this.bannerView = (ViewGroup)detailAdBannerView;
        }

        this.adView = (FrameLayout)this.bannerView.findViewById(R.id.detail_ad_banner_ad_view);
        this.adImage = (GifImageView)this.bannerView.findViewById(R.id.detail_ad_banner_ad_image);
        this.adCorner = (ImageView)this.bannerView.findViewById(R.id.detail_ad_banner_ad_corner);
        this.adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        this.adView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(v, hasFocus);
            }
        });
    }

    private void applyFocusScale(View v, boolean focused) {
        float endScale;
        if (focused) {
            if (v.getTag(R.id.focus_end_scale) != null) {
                endScale = (Float)v.getTag(R.id.focus_end_scale);
            } else {
                endScale = 1.0F;
            }

            // Skip when already zoomed in or a zoom-in is running
            if ((1.04F != v.getScaleX() || 1.04F == 1.0D || endScale == 1.0D) && (endScale != 1.04F || !AnimationUtil.isZoomStarted(v))) {
                // The start and end scale are stored in view tags. A later focus event reads the
                // end-scale tag to tell whether the zoom-in has already been applied.
                v.setTag(R.id.focus_start_scale, 1.0F);
                v.setTag(R.id.focus_end_scale, 1.04F);
                // focused is always true in this branch, so the zoom-in runs for 300 ms. The
                // zoom-out below always uses 200 ms.
                AnimationUtil.zoomAnimation(v, focused, 1.04F, focused ? 300 : 200, false, null);
                CardFocusHelper.triggerFocus(v, focused);
            }
        } else {
            v.setTag(R.id.focus_start_scale, 1.04F);
            v.setTag(R.id.focus_end_scale, 1.0F);
            AnimationUtil.zoomAnimation(v, focused, 1.04F, focused ? 300 : 200, false, null);
            CardFocusHelper.triggerFocus(v, focused);
        }

    }

    private void onAdClicked() {
        if (this.entry != null && this.entry.action != null) {
            LogUtils.i("AdBannerPanel", new Object[]{"onClick, DetailAdBannerEntry = ", this.entry.toString()});
            // The banner ad is serialized to JSON and handed to the router alongside the action.
            GetInterfaceTools.getIActionRouter().startAction(this.context, this.entry.action, JSONObject.toJSON(this.entry.bannerAd), null);
            BannerAd ad = this.entry.bannerAd;
            // The click pingback is sent only for ads that carry both a click type and
            // click-through info. The action itself starts regardless.
            if (ad != null && ad.adClickType != null && ad.clickThroughInfo != null) {
                LogUtils.i("AdBannerPanel", new Object[]{" send ad pingback, click, adid = ", this.entry.bannerAd.adId});
                AdsClientUtils.sendAdClickPingback(ad.adId);
            }
        } else {
            this.showClickError();
        }

    }

    private void showClickError() {
        LogUtils.e("AdBannerPanel", "onClickError");
        QToast.makeText(this.context, R.string.ad_content_could_no_open, Toast.LENGTH_LONG).show();
    }

    private void setBannerVisible(boolean isVisible) {
        if (isVisible) {
            this.bannerView.setVisibility(View.VISIBLE);
            if (this.entry != null && this.entry.bannerAd != null) {
                LogUtils.i("AdBannerPanel", new Object[]{"setVisible true, send ad pingback, start, adid = ", this.entry.bannerAd.adId});
                // The start pingback fires on every successful load, so each call to
                // updateAdBannerVisibility with data reports the ad as started again.
                AdsClientUtils.getInstance().onAdStarted(this.entry.bannerAd.adId);
            }
        } else {
            this.bannerView.setVisibility(View.GONE);
        }

    }

    private void loadAdImage(String url) {
        try {
            ImageLoader loader = new ImageLoader();
            // A null or empty URL starts no load and leaves the banner's visibility unchanged.
            if (url != null && !url.equals("")) {
                // A URL with the .gif suffix is decoded as an animated drawable. Any other URL
                // loads as a bitmap.
                if (url.endsWith(".gif")) {
                    loader.loadGif(url, new ImageLoader.GifLoadCallback() {
                        @Override
                        public void onLoadGifSuccess(GifDrawable drawable) {
                            onGifLoaded(drawable);
                        }
                    });
                } else {
                    loader.setImageLoadCallback(new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadFailure(String url) {
                            onImageDownloadFailed(url);
                        }

                        @Override
                        public void onLoadSuccess(Bitmap bitmap, String url) {
                            onBitmapLoaded(bitmap);
                        }
                    });
                    loader.loadImage(url, null, GalaContextCompatHelper.toActivity(this.context));
                }
            }
        } catch (Exception e) {
            LogUtils.e("AdBannerPanel", "loadAdImage: exception ", e);
        }

    }

    private void onBitmapLoaded(final Bitmap bitmap) {
        LogUtils.i("AdBannerPanel", new Object[]{"onLoadBitmapSuccess: bitmap = ", bitmap});
        // Loader callbacks may arrive off the UI thread. Posting to the image view keeps all view
        // and bitmap-reference updates on the main thread.
        this.adImage.post(new Runnable() {
            @Override
            public void run() {
                // Release the previously shown bitmap before replacing it
                if (bitmapRef != null) {
                    Bitmap lastBitmap = bitmapRef.get();
                    if (lastBitmap != null) {
                        ImageUtils.releaseBitmapReference(lastBitmap);
                    }
                }

                // Held weakly so the panel does not keep the bitmap alive on its own. The next
                // successful load releases whatever is still referenced.
                bitmapRef = new WeakReference<>(bitmap);
                adImage.setImageBitmap(bitmap);
                adCorner.setVisibility(entry.needAdBadge ? View.VISIBLE : View.GONE);
                setBannerVisible(true);
            }
        });
    }

    private void onGifLoaded(final GifDrawable drawable) {
        LogUtils.i("AdBannerPanel", new Object[]{"onLoadGifSuccess: drawable = ", drawable});
        this.adImage.post(new Runnable() {
            @Override
            public void run() {
                adImage.setImageDrawable(drawable);
                adCorner.setVisibility(entry.needAdBadge ? View.VISIBLE : View.GONE);
                setBannerVisible(true);
            }
        });
    }

    private void onImageDownloadFailed(final String url) {
        LogUtils.e("AdBannerPanel", new Object[]{"onAdDownLoadFailed: url = ", url});
        this.adImage.post(new Runnable() {
            @Override
            public void run() {
                setBannerVisible(false);
            }
        });
    }

}
