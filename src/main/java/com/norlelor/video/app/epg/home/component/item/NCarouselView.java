/*
 * Draws one CarouselItem as a poster that fills the frame, with a single-line title along the
 * bottom. onBind links the item to this view, shows a default drawable, loads the poster
 * asynchronously and applies the item's selection. onUnbind breaks the link, so later selection
 * changes no longer reach this view. onSelectedChanged gives the selected picture full opacity and
 * front order and the others 0.6 opacity, and focus adds a small zoom.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;

/**
 * The view of a banner picture: the poster with its title; the selected picture is brought to
 * the front and the others are dimmed.
 */
public class NCarouselView extends FrameLayout implements IViewLifecycle<CarouselItem> {
    private final ImageView imageView;
    private final TextView titleView;
    private CarouselItem item;

    public NCarouselView(Context context) {
        super(context);
        setFocusable(true);
        setClipChildren(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Zooms to 1.05 times over 300 ms when focus arrives and back over 200 ms when it
                // leaves.
                AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, hasFocus ? 300 : 200, false, null);
            }
        });
    }

    @Override
    public void onBind(CarouselItem carouselItem) {
        item = carouselItem;
        // Linking the item back to this view lets HomeBannerCard's setSelected calls reach the
        // view directly.
        item.setView(this);
        titleView.setText(item.getTitle());
        // The default drawable replaces any poster of a previously bound item until the new one
        // arrives, and it stays if loading fails.
        imageView.setImageDrawable(ImageCacheUtil.getDefaultDrawable());
        final String url = item.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
            ImageProviderApi.getImageProvider().loadImage(new ImageRequest(url), activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // item is null after onUnbind and may be a different picture after a
                            // rebind; only a URL that still matches sets the bitmap.
                            if (item != null && url.equals(item.getImageUrl())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                }
            });
        }
        // Applies the selection the item already had, since setSelected calls made while it was
        // unbound reached no view.
        onSelectedChanged(item.isSelected());
    }

    @Override
    public void onUnbind(CarouselItem carouselItem) {
        // Cutting the link first stops the item from driving a view that may be rebound to another
        // picture.
        carouselItem.setView(null);
        item = null;
        imageView.setImageBitmap(null);
    }

    @Override
    public void onShow(CarouselItem carouselItem) {
    }

    @Override
    public void onHide(CarouselItem carouselItem) {
    }

    void onSelectedChanged(boolean selected) {
        setAlpha(selected ? 1.0f : 0.6f);
        if (selected) {
            // Front order draws the selected picture above its siblings where they overlap.
            bringToFront();
        }
    }
}
