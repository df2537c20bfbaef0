package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Per-tab data: the model, the measured width, the colours and the UI state. tabItemType is 1 for
 * common, 2 for VIP (all three images present) and 3 for text-only.
 */
public class TabItem {

    int width = -2;
    int height = TabDimens.tabHeight;
    int index = -1;
    public final TabModel model;
    int tabItemType = 1;//1-普通Tab，2-VIPTab，3-TextTab
    // Width of an image tab, measured from its bitmaps; negative until they are loaded.
    int tabOrder = -1;
    StateListDrawable stateDrawable;

    enum TabUiState {
        NORMAL,
        FOCUSED,
        SELECTED
    }

    TabUiState uiState = TabUiState.NORMAL;

    @ColorInt
    int normalTextColor = ResourceUtil.getColor(R.color.epg_home_tab_name_text_normal);
    @ColorInt
    int focusTextColor = ResourceUtil.getColor(R.color.home_tab_name_text_focus);

    private TabItem(TabModel model) {
        this.model = model;
    }

    Bitmap getDefaultBitmap() {
        return TabBitmapCache.getBitmap(model.getDefaultImage());
    }

    Bitmap getSelectBitmap() {
        return TabBitmapCache.getBitmap(model.getSelectImage());
    }

    Bitmap getFocusBitmap() {
        return TabBitmapCache.getBitmap(model.getFocusImage());
    }

    /**
     * The width is the padding on both sides plus the measured text width, truncated to int. For
     * example, 24 + 96.4 + 24 = 144.4 gives 144. An empty or null title gives 2 × tabPadding.
     */
    static TabItem createFromModel(@NonNull TabModel model, TextPaint textPaint) {
        TabItem tabItem = new TabItem(model);

        FocusThemeUtils.TabType tabType = FocusThemeUtils.TabType.COMMON;
        if (model.isVipTab()) {
            tabType = FocusThemeUtils.TabType.VIP;
        }

        //每个tab宽度 = 【文字宽度】+【tab左边padding】+【tab右边padding】
        int tabPadding = TabDimens.tabPadding;
        int leftPadding = tabPadding;
        int rightPadding = tabPadding;

        String title = model.getTitle();
        float textWidth = 0;
        if (!TextUtils.isEmpty(title)) {
            textWidth = StaticLayout.getDesiredWidth(title, textPaint);
        }

        tabItem.width = (int) (leftPadding + textWidth + rightPadding);
        tabItem.stateDrawable = FocusThemeUtils.getInstance().createTabBackground(model.getId(), tabType);

        // The VIP focus colour follows isVipTab. tabItemType 2 is set separately from
        // hasAllImages, so the two can disagree.
        if (model.isVipTab()) {
            tabItem.focusTextColor = ResourceUtil.getColor(R.color.home_vip_tab_name_text_focus);
        }

        // 同时有三个tab图片，则视为VipTab
        if (TabHelper.hasAllImages(model)) {
            tabItem.tabItemType = 2;
        }

        return tabItem;
    }

    /**
     * Wraps a bare TabModel holding only a title. stateDrawable is never set here, and the padding
     * uses dimen_20dp instead of TabDimens.tabPadding.
     */
    static TabItem createFromTitle(String title, TextPaint textPaint) {
        TabModel model = new TabModel();
        model.setTitle(title);
        TabItem tabItem = new TabItem(model);
        tabItem.tabItemType = 3;

        //每个tab宽度 = 【文字宽度】+【tab左边padding】+【tab右边padding】
        int leftPadding = ResourceUtil.getDimen(R.dimen.dimen_20dp);
        int rightPadding = ResourceUtil.getDimen(R.dimen.dimen_20dp);

        float textWidth = 0;
        if (!TextUtils.isEmpty(title)) {
            textWidth = StaticLayout.getDesiredWidth(title, textPaint);
        }

        tabItem.width = (int) (leftPadding + textWidth + rightPadding);

        return tabItem;
    }

    public boolean isCommonType() {
        return tabItemType == 1;
    }

    public boolean isVipType() {
        return tabItemType == 2;
    }

    public boolean isTextType() {
        return tabItemType == 3;
    }

    public boolean isImageType() {
        return isCommonType() || isVipType();
    }

    /**
     * Only type 2 items load images; the other types do nothing. If the cached set cannot be
     * applied, each image missing from the cache is requested on its own.
     */
    void loadImages(Context context, @NonNull OnBitmapLoadedListener loadedListener) {
        if (isVipType()) {
            //先尝试从缓存读取图片
            if (TabBitmapCache.applyCachedBitmaps(this, loadedListener)) {
                LogUtils.d("TabItem", "bitmap loaded from cache success, tabName: ", model.getTitle());
            } else {
                //缓存没有，逐个加载缺少的图片
                if (TabBitmapCache.getBitmap(model.getDefaultImage()) == null) {
                    TabHelper.loadTabBitmap(context, model.getDefaultImage(), new TabImageCallback() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            if (bitmap != null) {
                                // Each success caches its bitmap and retries applying the whole
                                // cached set, so arrival order does not matter. A null bitmap is
                                // never cached, so that image stays missing.
                                TabBitmapCache.putBitmap(model.getDefaultImage(), bitmap);
                                if (TabBitmapCache.applyCachedBitmaps(TabItem.this, loadedListener)) {
                                    LogUtils.d("TabItem", "bitmap loaded from net success, tabName: ", model.getTitle());
                                }
                            }

                        }
                    });
                }

                if (TabBitmapCache.getBitmap(model.getSelectImage()) == null) {
                    TabHelper.loadTabBitmap(context, model.getSelectImage(), new TabImageCallback() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            if (bitmap != null) {
                                TabBitmapCache.putBitmap(model.getSelectImage(), bitmap);
                                if (TabBitmapCache.applyCachedBitmaps(TabItem.this, loadedListener)) {
                                    LogUtils.d("TabItem", "bitmap loaded from net success, tabName: ", model.getTitle());
                                }
                            }
                        }
                    });
                }

                if (TabBitmapCache.getBitmap(model.getFocusImage()) == null) {
                    TabHelper.loadTabBitmap(context, model.getFocusImage(), new TabImageCallback() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            if (bitmap != null) {
                                TabBitmapCache.putBitmap(model.getFocusImage(), bitmap);
                                if (TabBitmapCache.applyCachedBitmaps(TabItem.this, loadedListener)) {
                                    LogUtils.d("TabItem", "bitmap loaded from net success, tabName: ", model.getTitle());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("width: ").append(width)
                .append(", height: ").append(height)
                .append(", tabItemType: ").append(tabItemType)
                .append(", tabModel: ").append(model);

        return builder.toString();
    }
}
