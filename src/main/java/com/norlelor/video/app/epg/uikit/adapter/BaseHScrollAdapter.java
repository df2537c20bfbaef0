package com.norlelor.video.app.epg.uikit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.uikit.item.BaseHScrollItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Base adapter for a horizontally scrolling row. Subclasses create the views, fill items from the
 * card model, load images in bindData and reset them in recycleViewHolder.
 */
public abstract class BaseHScrollAdapter extends BlocksView.Adapter {
    protected String logTag = "BaseHScrollAdapter";

    /**
     * 数据所属item
     */
    protected WeakReference<BaseHScrollItem> itemRef;

    public BaseHScrollAdapter(BaseHScrollItem itemRef) {
        // Held weakly so the adapter does not keep the item and its context alive. Every get() may
        // return null and must be checked.
        this.itemRef = new WeakReference<>(itemRef);
    }

    public abstract void bindModel(CardInfoModel model);

    public abstract void bindData(BlocksView.ViewHolder holder, int position);

    public abstract void recycleViewHolder(BlocksView.ViewHolder holder, int position);

    /**
     * 设置默认图片
     *
     * @param imageView 图片view
     */
    /** The item's view came into sight with its card (or left it); subclasses react to it. */
    public void onItemShow(BlocksView.ViewHolder holder, int position) {
    }

    public void onItemHide(BlocksView.ViewHolder holder, int position) {
    }

    /** The item's view was attached to the list (or detached from it). */
    public void onViewAttached(BlocksView.ViewHolder holder, int position) {
    }

    public void onViewDetached(BlocksView.ViewHolder holder, int position) {
    }

    protected abstract void setDefaultImage(ImageView imageView);

    private UiHandler uiHandler = new UiHandler();

    /**
     * A null or empty url does nothing and no callback fires. Only a url ending in ".gif"
     * (case-sensitive) is loaded as a GifDrawable; anything else is loaded as a Bitmap.
     */
    protected void loadImage(final String url, final ImageLoadCallback callback) {
        try {
            ImageLoader imageLoader = new ImageLoader();
            if (url != null && !url.equals("")) {
                if (url.endsWith(".gif")) {
                    imageLoader.loadGif(url, new ImageLoader.GifLoadCallback() {
                        @Override
                        public void onLoadGifSuccess(final GifDrawable drawable) {
                            LogUtils.d(logTag, "onLoadGifSuccess: drawable = ", drawable);
                            // Results are handed to uiHandler instead of being called back
                            // directly, because callers set ImageViews inside these callbacks.
                            uiHandler.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onGifLoaded(drawable);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    imageLoader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                        @Override
                        public void onLoadBitmapSuccess(final Bitmap bitmap) {
                            LogUtils.d(logTag, "onLoadBitmapSuccess: bitmap = ", bitmap);
                            uiHandler.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onBitmapLoaded(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadBitmapFailed(final String failedUrl) {
                            uiHandler.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoadFailed(failedUrl);
                                    }
                                }
                            });
                            LogUtils.e(logTag, "onLoadBitmapFailed: url = ", failedUrl);
                        }
                    });
                    // The bitmap load starts only while the item still exists; once it is
                    // collected, nothing loads and no callback fires. An Activity is passed only
                    // when the item's context is one, otherwise null.
                    BaseHScrollItem baseHScrollItem = itemRef.get();
                    if (baseHScrollItem != null) {
                        Context context = baseHScrollItem.getContext();
                        Activity activity = null;
                        if (context instanceof Activity){
                            activity = (Activity) context;
                        }
                        imageLoader.loadImage(url, null, activity);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions during setup are logged and swallowed; the callback is not told.
            LogUtils.e(logTag, "loadAdImage: exception ", e);
        }
    }

    interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onGifLoaded(GifDrawable drawable);

        void onLoadFailed(String url);
    }
}
