/*
 * Builds a ComplexItemCloudView for each item and fills it from an ItemData. createView makes the
 * view, then lets the subclass look up its tiles in initViews and attach focus handling. bindData
 * stores the data, runs the subclass's onBind and then loads the poster into the tile held in
 * context. The image callback compares its URL with the data bound at that moment, so a view
 * rebound during loading keeps the newer item's picture. release empties the tile.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.video.app.epg.home.component.CardWidget;
import com.norlelor.video.app.epg.home.component.item.widget.ComplexItemCloudView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;

/**
 * A home item drawn by a ComplexItemCloudView: subclasses find their tiles in initViews and fill
 * them in onBind; this class binds the data and loads the poster into the core image.
 */
public abstract class BaseStandardItem extends CardWidget {
    /** the bound item */
    protected ItemData TAG;
    /** the item view */
    protected ComplexItemCloudView title;
    /** the poster tile of the item view */
    protected ImageTile context;

    public BaseStandardItem(int layoutIndex) {
        super(layoutIndex);
    }

    protected abstract void onBind();

    protected abstract void initViews();

    abstract String getItemName();

    protected abstract void bindFocusListener();

    @Override
    public View createView(Context ctx) {
        // The log tag is getItemName() plus "@" plus the hex form of hashCode(), which tells apart
        // instances of the same kind.
        tag = getItemName() + "@" + Integer.toHexString(hashCode());
        // The view must exist before initViews runs, because subclasses find their tiles on it.
        title = new ComplexItemCloudView(ctx);
        title.setStyle("home_item_" + widgetType);
        initViews();
        bindFocusListener();
        return title;
    }

    @Override
    public void bindData(ItemDataSource data) {
        // The data is stored through setData before the null check below, so it is kept even when
        // the view is missing.
        setData(data);
        TAG = (ItemData) data;
        if (title == null || TAG == null) {
            LogUtils.e(tag, "bindData failed, view or data is null");
            return;
        }
        onBind();
        loadImage();
    }

    private void loadImage() {
        // The TV image URL wins; the post image URL is used only when the TV one is null or empty.
        String url = !TextUtils.isEmpty(TAG.tvImageUrl) ? TAG.tvImageUrl : TAG.postImageUrl;
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        final String requestUrl = url;
        // The image provider gets the Activity only when the view's context is one; otherwise null
        // is passed.
        Activity activity = title.getContext() instanceof Activity ? (Activity) title.getContext() : null;
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(url), activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                // Posted to the view so that the tile changes on the view's thread.
                title.post(new Runnable() {
                    @Override
                    public void run() {
                        // A rebind to another item while loading drops this image.
                        if (TAG != null && (requestUrl.equals(TAG.tvImageUrl) || requestUrl.equals(TAG.postImageUrl))) {
                            context.setImage(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.w(tag, "load image failed: ", requestUrl);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (context != null) {
            // Drops the bitmap so the tile no longer holds the poster after release.
            context.setImage((Bitmap) null);
        }
    }
}
