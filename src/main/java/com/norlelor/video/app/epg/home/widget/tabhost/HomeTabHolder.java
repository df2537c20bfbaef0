/*
 * On each tab selection, loads the selected tab's back image through the image provider into
 * decorView. The load is skipped when the URL matches the one last requested. currentUrl records
 * the latest request, so a bitmap that arrives after the user has moved to another tab is dropped.
 * Clearing the image on activity destroy releases the bitmap held by the view.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;

/**
 * Decorates the tab bar with the background picture of the selected tab; the decoration is
 * hidden while the selected tab has none.
 */
public class HomeTabHolder extends BaseLifeCycleComponent {
    private final ImageView decorView;
    private String currentUrl;

    public HomeTabHolder(ImageView decorView) {
        this.decorView = decorView;
        this.tag = "home/HomeTabHolder";
    }

    @Override
    public void onTabSelected(int position, TabItem item, boolean selected) {
        // Deselection events are ignored; only the newly selected tab decides the picture.
        if (!selected || decorView == null) {
            return;
        }
        final String url = item != null && item.model != null ? item.model.getBackImg() : null;
        // A tab without a picture hides the decoration and forgets the URL, so returning later to
        // a tab with a picture loads it again.
        if (TextUtils.isEmpty(url)) {
            currentUrl = null;
            decorView.setImageBitmap(null);
            decorView.setVisibility(View.GONE);
            return;
        }
        // Reselecting the tab whose picture was last requested reloads nothing.
        if (url.equals(currentUrl)) {
            return;
        }
        currentUrl = url;
        // The loader gets the activity only when the view's context is one; otherwise it gets
        // null.
        Activity activity = decorView.getContext() instanceof Activity ? (Activity) decorView.getContext() : null;
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(url), activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                // The view is updated through post, so the change runs on the view's UI thread.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest selection's image is shown; for example, if A then B is
                        // selected quickly, A's late bitmap is dropped because currentUrl is
                        // already B's URL.
                        if (url.equals(currentUrl)) {
                            decorView.setImageBitmap(bitmap);
                            decorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
            }
        });
    }

    @Override
    public void onActivityDestroy() {
        if (decorView != null) {
            decorView.setImageBitmap(null);
        }
    }
}
