package com.norlelor.video.app.epg.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.SearchScrollView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.uikit2.WeakHolder;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;

import java.lang.ref.WeakReference;

/**
 * Loads item images only for views inside the horizontal visible area of a SearchScrollView. It
 * skips reloading a URL the view already shows and drops results that arrive after loading was
 * stopped or paused.
 */
public abstract class AbsGridAdapter<T> extends LoadingAdapter<T> {
    protected static final int titleTagKey;
    protected static final int imageUrlTagKey;
    protected static final int extraTagKey;
    private static final int loadedUrlTagKey;
    protected final IImageProvider imageProvider;
    protected final Handler mainHandler;
    protected boolean stopLoadTask;

    private boolean paused;
    private final Rect drawingRect;
    /**
     * Holds the adapter weakly so a pending load does not keep it alive. If the adapter is gone, a
     * delivered bitmap is released instead of bound.
     */
    private static class ImageCallback extends IImageCallbackV2 {
        private WeakReference<AbsGridAdapter> adapterRef;
        private long startTime;
        private String url;

        public ImageCallback(AbsGridAdapter adapter, String url) {
            this.adapterRef = new WeakReference(adapter);
            this.startTime = System.currentTimeMillis();
            this.url = url;
        }

        public void onSuccess(ImageRequest request, Bitmap bitmap) {
            AbsGridAdapter adapter = (AbsGridAdapter)this.adapterRef.get();
            if (adapter == null) {
                AbsGridAdapter.releaseBitmap(bitmap);
                return;
            }

            if ((bitmap == null) || (request == null)) {
                LogUtils.i(adapter.logTag, "loadBitmap >> onSuccess bitmap = null!");
                AbsGridAdapter.releaseBitmap(bitmap);
                return;
            }
            Object cookie = request.getCookie();
            // The cookie is the WeakHolder around the item view set in loadImage. Unwrapping
            // yields null once that view has been collected.
            if ((cookie instanceof WeakHolder)) {
                cookie = ((WeakHolder)cookie).getRef();
            }
            // Results arriving after stopLoading, while stopLoadTask is set, or for a collected
            // view are released rather than handed to the subclass.
            if ((adapter.stopLoadTask) || (adapter.paused) || (cookie == null)) {
                AbsGridAdapter.releaseBitmap(bitmap);
                return;
            }

            // Log-only estimate at 4 bytes per pixel, e.g. 300x400 gives 300*400*4/1024 = 468 KB.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4 / 1024;
            LogUtils.i(adapter.logTag, new Object[] { "loadBitmap >> onSuccess, size=", Integer.valueOf(size), "KB" });

            if ((cookie instanceof View)) {
                ((View)cookie).setTag(loadedUrlTagKey, request.getUrl());
            }
            adapter.onImageLoaded(request.getUrl(), bitmap, cookie);
        }

        public void onFailure(ImageRequest request, Exception exception) {
            AbsGridAdapter adapter = (AbsGridAdapter)this.adapterRef.get();
            if (adapter == null) {
                return;
            }
            // The failure is logged before the request is checked, so a null request still leaves
            // a log entry.
            LogUtils.e(adapter.logTag, new Object[] { "loadBitmap---fail !!! Load,url = ", this.url, ", consume(time3-time2)=", Long.valueOf(System.currentTimeMillis() - this.startTime), "ms" });
            if (request == null) {
                return;
            }
            Object cookie = request.getCookie();
            if ((cookie instanceof WeakHolder)) {
                cookie = ((WeakHolder)cookie).getRef();
            }
            if ((adapter.stopLoadTask) || (adapter.paused) || (cookie == null)) {
                return;
            }
            adapter.onImageLoadFailed(request.getUrl(), cookie, exception);
        }
    }

    public AbsGridAdapter(Context context) {
        super(context);
        this.imageProvider = ImageProviderApi.getImageProvider();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stopLoadTask = false;

        this.paused = false;

        this.logTag = "AbsGridAdapter";

        this.drawingRect = new Rect();
    }

    public static class GridViewHolder extends BaseBlocksAdapter.BaseViewHolder {
        public GridViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * If createItemView returns null, the superclass creates the holder instead.
     */
    public final BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(viewType);
        if (view != null) {
            return new GridViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Layout params are applied before the subclass binds, and the superclass bind runs last.
     */
    public final void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        applyLayoutParams(holder, layoutParams);
        bindItemView(holder, position, layoutParams);
        super.onBindViewHolder(holder, position);
    }

    protected abstract View createItemView(int viewType);

    protected abstract void bindItemView(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams layoutParams);

    public abstract void applyLayoutParams(BlocksView.ViewHolder holder, ViewGroup.LayoutParams layoutParams);

    private void loadImage(View convertView, String imageUrl) {
        // Nothing loads when loading is stopped, the view is null or the URL is empty. Views
        // outside the visible area are also skipped.
        if ((this.stopLoadTask) || (convertView == null) || (StringUtils.isEmpty(imageUrl))) {
            LogUtils.e("loadBitmap() -> convertView == null or mStopLoadTask = ", new Object[] { Boolean.valueOf(this.stopLoadTask), ",convertView:", convertView, ",imageUrl:", imageUrl });

            return;
        } else if (StringUtils.isEmpty(imageUrl)) {
            LogUtils.e(this.logTag, "loadBitmap() -> imageUrl is null");
            resetImage(convertView);
            return;
        } else if (!isInVisibleArea(convertView)) {
            return;
        }

        // a new url clears the old image and needs a load
        boolean shouldUpdateView = true;
        Object tag = convertView.getTag(loadedUrlTagKey);
        if (imageUrl.equals(tag)) {
            shouldUpdateView = false;
        } else {
            resetImage(convertView);
        }
        // The URL is stored even while paused, so refreshImage can later resume from the view's
        // tag.
        convertView.setTag(imageUrlTagKey, imageUrl);
        // While paused nothing loads. An unchanged URL reloads only when shouldForceLoad returns
        // true.
        if ((this.paused) || ((!shouldForceLoad(convertView)) && (!shouldUpdateView)))
            return;
        // The view is wrapped weakly so a pending request does not keep it alive.
        ImageRequest request = new ImageRequest(imageUrl, new WeakHolder(convertView));
        Activity activity = GalaContextCompatHelper.toActivity(this.context);
        this.imageProvider.loadImage(request, activity, new ImageCallback(this, imageUrl));
    }

    /**
     * Only the horizontal direction is checked. A view counts as visible when its left edge, in
     * scroll view coordinates, is left of width + scrollX. With width 1920 and scrollX 960, a view
     * starting at 2800 is visible and one at 2880 is not. Views with no SearchScrollView ancestor
     * are never visible.
     */
    private boolean isInVisibleArea(View v) {
        if (v == null) {
            return false;
        }
        this.drawingRect.setEmpty();
        v.getDrawingRect(this.drawingRect);
        ViewParent parent = v.getParent();
        while (parent != null) {
            if ((parent instanceof SearchScrollView)) {
                SearchScrollView scrollView = (SearchScrollView)parent;
                scrollView.offsetDescendantRectToMyCoords(v, this.drawingRect);
                return this.drawingRect.left < scrollView.getWidth() + scrollView.getScrollX();
            }
            parent = parent.getParent();
        }
        return false;
    }

    protected static void releaseBitmap(Bitmap bitmap) {
        ImageUtils.releaseBitmapReference(bitmap);
    }

    /**
     * Sets paused first so callbacks already in flight are dropped, then asks the provider to stop
     * its tasks.
     */
    public void stopLoading() {
        this.paused = true;
        this.imageProvider.stopAllTasks();
    }

    public void refreshImage(View convertView) {
        // The pause is cleared before the null check, so even a null view resumes loading for
        // later binds.
        this.paused = false;
        if (convertView == null) {
            return;
        }
        String imageUrl = (String)convertView.getTag(imageUrlTagKey);
        loadImage(convertView, imageUrl);
    }

    /**
     * Resets the view first, then recycles the bitmap for the URL still stored on its tag.
     */
    public void recycleImage(View convertView) {
        if (convertView == null) {
            LogUtils.e(this.logTag, "recycleBitmap view is null");
            return;
        }
        resetImage(convertView);
        String imageUrl = (String)convertView.getTag(imageUrlTagKey);
        this.imageProvider.recycleBitmap(imageUrl);
    }

    protected abstract void resetImage(View view);

    protected abstract void onImageLoaded(String url, Bitmap bitmap, Object cookie);

    protected abstract void onImageLoadFailed(String url, Object cookie, Exception exception);

    protected void setAlbumTitle(AlbumView view) {
        if (view == null) {
            return;
        }
        IData album = (IData)view.getTag(titleTagKey);
        if (album != null) {
            String title = album.getText(3);
            view.setTitle(title);
        }
    }

    protected boolean shouldForceLoad(View convertView) {
        return false;
    }

    protected Drawable getDefaultDrawable() {
        return ImageCacheUtil.getDefaultDrawable();
    }
    static {
        // Generated once when the class loads and shared by every subclass.
        titleTagKey = TagKeyUtil.generateTagKey();
        imageUrlTagKey = TagKeyUtil.generateTagKey();
        extraTagKey = TagKeyUtil.generateTagKey();
        loadedUrlTagKey = TagKeyUtil.generateTagKey();
    }
}
