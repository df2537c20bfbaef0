package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.uikit2.utils.StyleResolver;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Sport center entry tile. Its title depends on login and sport vip status. Its image is loaded
 * when the item is shown and the loader is released on unbind and hide.
 */
public class SportCenterItemView extends BaseItemView implements IViewLifecycle<ItemContract.Presenter> {
    private static String sportCenterTitle = ResourceUtil.getStr(R.string.sport_center);
    private static String buySportVipTitle = ResourceUtil.getStr(R.string.buy_sport_vip);

    /**
     * Holds the view weakly so a pending image load does not keep a detached or recycled view
     * alive.
     */
    private static class ImageLoadCallback implements ImageLoader.BitmapLoadCallback {
        WeakReference<SportCenterItemView> viewRef;

        public ImageLoadCallback(SportCenterItemView itemView) {
            viewRef = new WeakReference<>(itemView);
        }

        @Override
        public void onLoadBitmapSuccess(Bitmap bitmap) {
            SportCenterItemView itemView = viewRef.get();
            // When the view or its image tile is gone, nothing will take the bitmap, so its
            // reference is released here.
            if (itemView == null) {
                ImageUtils.releaseBitmapReference(bitmap);
                return;
            }

            ImageTile imgTile = itemView.getImageTile("ID_IMAGE");
            if (imgTile == null) {
                ImageUtils.releaseBitmapReference(bitmap);
                return;
            }
            imgTile.setImage(bitmap);
            // The new drawable carries no color filter, so the focus tint is reapplied to match
            // the current focus.
            itemView.setImageColorFilterIfNeed(itemView.hasFocus());
        }

        @Override
        public void onLoadBitmapFailed(String url) {
            SportCenterItemView item = viewRef.get();
            if (item != null) {
                item.layoutContent();
            }
        }
    }

    private ImageLoader imageLoader;
    private ItemContract.Presenter presenter;
    private ItemInfoModel model;

    public SportCenterItemView(Context context) {
        super(context);
        imageLoader = new ImageLoader();
    }

    @Override
    public void onBind(ItemContract.Presenter presenter) {
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;

        // Without a model the presenter is kept but style, model and title are left as they were.
        if (this.presenter.getModel() == null) {
            return;
        }

        String style = this.presenter.getModel().getStyle().getName();
        String theme = this.presenter.getTheme();
        String resolveStyle = StyleResolver.getInstance().resolveStyleName(style, theme);
        setStyle(resolveStyle);
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, this.presenter.getTheme());
        model = presenter.getModel();

        // Releases any load still running from a previous binding before this item is reused.
        layoutContent();
        updateUiByShow(model);
        init();
    }

    private void init() {
        boolean isSportPermission = dispatchFocusIfFocused();
        boolean isLogin = isLoggedIn();
        TextTile titleTile = getTextTile("ID_TITLE");
        if (titleTile != null) {
            // Only a logged-in user without sport vip sees the buy title. Logged-out users and
            // sport vips see the sport center title.
            String title = (isLogin && !isSportPermission) ? buySportVipTitle : sportCenterTitle;
            titleTile.setText(title);
        }
    }

    @Override
    public void onUnbind(ItemContract.Presenter presenter) {
        layoutContent();
        removeAllTile();
    }

    @Override
    public void onShow(ItemContract.Presenter presenter) {
        // The title is recomputed on every show because login or vip status can change while the
        // item is hidden.
        init();
        remeasure();
    }

    @Override
    public void onHide(ItemContract.Presenter presenter) {
        layoutContent();
    }

    private void remeasure() {
        if (model == null) {
            return;
        }
        String url =  model.getCuteShowValue("ID_IMAGE", "value");
        // Each load gets a fresh callback that refers to this view only weakly.
        imageLoader.setBitmapLoadCallback(new ImageLoadCallback(this));
        imageLoader.loadImage(url, null, this);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
            @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        updateImageFocus(hasFocus);
    }

    private void updateImageFocus(boolean hasFocus) {
        setImageColorFilterIfNeed(hasFocus);
    }

    private void setImageColorFilterIfNeed(boolean hasFocus) {
        ImageTile img = getImageTile("ID_IMAGE");
        if (img == null) {
            return;
        }
        Drawable imgDrawable = img.getImage();
        if (imgDrawable == null) {
            return;
        }

        int focusColor = ((Item) presenter).getImageFocusColor();
        // A focus color of 0 means no tint is configured, and the drawable keeps whatever filter
        // it already has.
        if (focusColor == 0) {
            return;
        }
        if (hasFocus) {
            // MULTIPLY tints the image by the focus color. Without focus the shared drawable
            // filter color is used instead.
            imgDrawable.setColorFilter(focusColor, PorterDuff.Mode.MULTIPLY);
        } else {
            imgDrawable.setColorFilter(ResourceUtil.getColor(R.color.share_uikit_drawable_color_filter), PorterDuff.Mode.MULTIPLY);
        }
    }

    // Releases the image loader unless it is already released
    private void layoutContent() {
        if (imageLoader != null && !imageLoader.isReleased()) {
            imageLoader.release();
        }
    }

    // Whether the logged-in user has a sport vip
    private boolean dispatchFocusIfFocused() {
        boolean isSportVip = false;
        if (isLoggedIn()) {
            IGalaAccountManager galaAccountMgr = GetInterfaceTools.getIGalaAccountManager();
            if (galaAccountMgr != null) {
                // Either kind of sport vip grants the permission.
                if (galaAccountMgr.isSportVip() || galaAccountMgr.isAdSportVip()) {
                    isSportVip = true;
                }
            }
        }
        return isSportVip;
    }

    private boolean isLoggedIn() {
        IGalaAccountManager galaAccountMgr = GetInterfaceTools.getIGalaAccountManager();
        // A missing account manager is treated as logged out.
        return galaAccountMgr != null && galaAccountMgr.isLogin(AppRuntimeEnv.get().getApplicationContext());
    }
}
