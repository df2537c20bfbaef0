package com.norlelor.video.lib.share.uikit2.view.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.style.StyleFile;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract.StandardItemCallback;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract.StandardItemPresenter;
import com.norlelor.video.lib.share.uikit2.item.image.CardStateHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.utils.StyleResolver;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.norlelor.video.lib.share.uikit2.view.GifWaveAnim;
import com.norlelor.video.lib.share.utils.CornerImageManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

/**
 * Item view built from tiles. Tiles are looked up by id ("ID_IMAGE", "ID_TITLE", ...), so any
 * lookup may return null when the current style has no such tile.
 */
public class StandardItemView extends BaseItemView implements OnFocusChangeListener,
        IViewLifecycle<StandardItemPresenter>, StandardItemCallback, WaveAnimView.IWaveAnim {
    private static final Rect focusPadding = new Rect(
            ResourceUtil.getPx(112), ResourceUtil.getPx(112),
            ResourceUtil.getPx(112), ResourceUtil.getPx(112));

    private static final int focusSizeDiff = ResourceUtil.getPx(54);

    private CardStateHelper cardStateHelper;

    private StandardItemPresenter presenter;

    private GifWaveAnim itemViewHelper = new GifWaveAnim(this);

    /**
     * StandardItemView作为子view时，通过wrapper同步焦点状态和View tag
     */
    public static interface FocusHost {
        boolean isFocused();
        void setTag(int id, Object tag);
    }

    private FocusHost wrapper;

    private boolean focusDispatching;

    public StandardItemView(Context context) {
        super(context);

        cardStateHelper = new CardStateHelper();

        focusDispatching = false;

        setTag(Constants.TAG_FOCUS_SHAKE, true);

        setOnFocusChangeListener(this);
    }

    @Override
    protected void dispatchOnFocusChangedToChildren(boolean isGainFocus, int direction) {
        // Children are told first, then the focus tags and the image tint are refreshed so they
        // match the new focus state.
        super.dispatchOnFocusChangedToChildren(isGainFocus, direction);
        init();
        updateImageFocusColor();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The focus listener is called from inside super.onFocusChanged. The flag stops it from
        // dispatching to children during the view's own focus change. It only dispatches when the
        // listener is called by some other path.
        focusDispatching = true;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusDispatching = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!focusDispatching) {
            dispatchOnFocusChangedToChildren(hasFocus, 0);
        }
    }

    private void init() {
        if (presenter != null) {
            // Measure now so getMeasuredHeight below reflects the current style, not a stale pass.
            measureChildrenNow();
            setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, presenter.getTheme());
            if (isCircleImage()) {
                setTag(CardFocusHelper.TAG_FOCUS_RES, "share_item_circle_bg_focus_v2");
                setTag(CardFocusHelper.TAG_RESOURCE_PADDING, focusPadding);
                setTag(CardFocusHelper.TAG_SIZE_DIFF, focusSizeDiff);
                int itemResultHeight = getMeasuredHeight();
                // isCircleImage() returned true, so the image tile exists here.
                int itemHeight = getImageTile("ID_IMAGE").getLayoutParams().height;
                // WRAP_CONTENT and MATCH_PARENT are negative flags, not sizes, so use the laid-out
                // height instead.
                if (itemHeight == ViewGroup.LayoutParams.WRAP_CONTENT || itemHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    itemHeight = getImageTile("ID_IMAGE").getHeight();
                }

                // Extra height below the circle image, never negative. For example, a measured
                // height of 300 and an image height of 240 give a delta of 60.
                if (itemResultHeight - itemHeight > 0) {
                    setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, itemResultHeight - itemHeight);
                } else {
                    setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, 0);
                }
            } else {
                setTag(CardFocusHelper.TAG_FOCUS_RES, presenter.getFocusRes());
                setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
                setTag(CardFocusHelper.TAG_SIZE_DIFF, 0);

                Rect bounds = getContentBounds();
                if (bounds != null && bounds.bottom > getHeight()) {
                    setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, getHeight() - bounds.bottom);
                } else {
                    setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, 0);
                }
            }
        }

    }

    @Override
    public synchronized void onBind(StandardItemPresenter presenter) {
        // The presenter is stored even when it has no model. isIllegalPresenter then makes every
        // later callback a no-op.
        setPresenter(presenter);
        if (!isIllegalPresenter()) {
            this.presenter.bindView(this);
            // Must run after the presenter is set: clearFocusTags reads presenter.getTheme().
            resetView();
            remeasure();

            if (this.presenter instanceof Item) {
                itemViewHelper.bindItem((Item) this.presenter);
            } else {
                itemViewHelper.reset();
            }
        }
    }

    private void setPresenter(StandardItemPresenter presenter) {
        this.presenter = presenter;
    }

    private void remeasure() {
        if (!isIllegalPresenter()) {
            // The style must be applied first, because it creates the tiles that the following
            // lookups find.
            applyStyle();

            setContentDescription(presenter.getModel()
                    .getCuteShowValue("ID_TITLE", "text"));

            ImageTile imageTile = getImageTile("ID_IMAGE");
            if (imageTile != null) {
                imageTile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
            }

            // Shows the tile's placeholder until the real image arrives.
            setDefaultImage();

            layoutContent();
            dispatchFocusIfFocused();
            OffLightViewTag.setAlbumTags(this, presenter.getModel());
        }
    }

    protected boolean isIllegalPresenter() {
        return presenter == null || presenter.getModel() == null;
    }

    private void layoutContent() {
        if (!isIllegalPresenter()) {
            TextTile titleTile = getTextTile("ID_TITLE");
            if (titleTile != null) {
                titleTile.setText(presenter.getModel()
                        .getCuteShowValue("ID_TITLE", "text"));
            }
        }
    }

    private void dispatchFocusIfFocused() {
        if (!isIllegalPresenter()) {
            TextTile tile = getTextTile("ID_SUB_TITLE");
            String valueTemp =
                    presenter.getModel().getCuteShowValue("ID_SUB_TITLE", "text");
            if (tile != null && !TextUtils.isEmpty(valueTemp)) {
                tile.setText(valueTemp);
            }
        }
    }

    private void resetScale() {
        if (!hasFocus()) {
            if (getScaleX() != 1) {
                setScaleX(1);
                setScaleY(1);
            }
        }
    }

    private void clearFocusTags() {
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, presenter.getTheme());
        setTag(CardFocusHelper.TAG_FOCUS_RES, null);
        setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
        setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, null);
        setTag(CardFocusHelper.TAG_SIZE_DIFF, null);
    }

    protected void resetView() {
        setPadding(0, 0, 0, 0);
        resetScale();
        clearFocusTags();
        setContentDescription(null);
    }

    private void applyStyle() {
        String styleName = presenter.getModel().getStyle().getName();
        final String theme = presenter.getTheme();
        if (StyleFile.isLocalStyle(styleName)) {
            setLocalStyle(new StyleFile(styleName));
        } else {
            styleName = StyleResolver.getInstance().resolveStyleName(styleName, theme);
            setStyle(styleName);
        }
    }

    @Override
    public synchronized void onUnbind(StandardItemPresenter presenter) {
        // Teardown order: release the image and card state, drop the tiles, and only then detach
        // the presenter.
        presenter.clearImage();
        cardStateHelper.clear();
        cardStateHelper.release();

        removeAllTile();

        this.presenter.bindView(null);
        this.presenter = null;
    }

    @Override
    public synchronized void onLoadImageSuccess(Bitmap bitmap) {
        // The view was unbound while the load was in flight. The bitmap is released rather than
        // shown. synchronized keeps this from interleaving with onUnbind.
        if (isIllegalPresenter()) {
            ImageUtils.releaseBitmapReference(bitmap);
            return;
        }

        updateUiByShow(presenter.getModel());
        setImageBitmap(bitmap);
        updateImageFocusColor();
    }

    @Override
    public synchronized void onLoadImageSuccess(Drawable drawable) {
        if (isIllegalPresenter()) {
            // Same rule as the bitmap overload: an image that arrives after unbinding is released.
            Bitmap bitmap = ImageUtils.getBitmapFromDrawable(drawable);
            if (bitmap != null) {
                ImageUtils.releaseBitmapReference(bitmap);
            }
            return;
        }

        updateUiByShow(presenter.getModel());
        setImageDrawable(drawable);
        updateImageFocusColor();
    }

    @Override
    public synchronized void onLoadImageFail() {
        if (isIllegalPresenter()) {
            return;
        }

        updateUiByShow(presenter.getModel());
        this.cardStateHelper.clear();
    }

    private void updateImageFocusColor() {
        if (!(presenter instanceof Item)) {
            return;
        }

        int imageFocusColor = ((Item) presenter).getImageFocusColor();
        // A color of 0 means no focus tint is configured, so the current color filter is left
        // alone.
        if (imageFocusColor == 0) {
            return;
        }

        ImageTile tile = getImageTile("ID_IMAGE");
        boolean focused = isFocused();

        if (tile != null) {

            Drawable drawable = tile.getImage();
            if (drawable == null) {
                return;
            }

            // MULTIPLY tints the image. The configured color is used when focused, and a shared
            // resource color otherwise.
            if (focused) {
                drawable.setColorFilter(imageFocusColor, PorterDuff.Mode.MULTIPLY);
            } else {
                drawable.setColorFilter(ResourceUtil.getColor(R.color.share_uikit_drawable_color_filter), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    private void setImageDrawable(Drawable drawable) {
        ImageTile tile = getImageTile("ID_IMAGE");
        if (tile == null) {
            Bitmap bitmap = ImageUtils.getBitmapFromDrawable(drawable);
            if (bitmap != null) {
                ImageUtils.releaseBitmapReference(bitmap);
            }
        } else {
            tile.setImage(drawable);
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        ImageTile tile = getImageTile("ID_IMAGE");
        if (tile == null) {
            if (bitmap != null) {
                ImageUtils.releaseBitmapReference(bitmap);
            }
        } else {
            tile.setImage(bitmap);
        }
    }

    @Override
    public void onShow(StandardItemPresenter presenter) {
        // Card state is bound on show. onHide does nothing. The state is cleared on unbind and on
        // a failed load.
        this.cardStateHelper.bind(this, presenter.getModel());
    }

    @Override
    public void onHide(StandardItemPresenter presenter) {
    }

    @Override
    public void updateUiByShow(ItemInfoModel model) {
        super.updateUiByShow(model);

        updateLiveState(model);
        updateCornerImage(model);
        updatePlayingGif(model);
    }

    private void updateCornerImage(final ItemInfoModel model) {
        // The URLs are loaded asynchronously. Each callback re-reads the model's current corner
        // value and applies the drawable only if it still equals the URL that was requested, so a
        // late result cannot overwrite a newer corner.
        final String cornerUrl = model.getCuteShowValue("ID_CORNER_R_T", "value");
        String isFixUrl = model.getCuteShowValue("ID_CORNER_R_T", "isFixUrl");

        if (!TextUtils.isEmpty(isFixUrl) && TextUtils.equals(isFixUrl, "false") && cornerUrl != null && cornerUrl.startsWith("http:")) {
            VipCornerProviderImpl.get().getDrawableNoReplace(cornerUrl, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // 避免异步导致到时机成功回调到时候角标已经换了的情况
                    String AfterGetCorner = model.getCuteShowValue("ID_CORNER_R_T", "value");
                    if (TextUtils.equals(cornerUrl, AfterGetCorner)) {
                        ImageTile cornerImage = getImageTile("ID_CORNER_R_T");
                        if (cornerImage != null) {
                            cornerImage.setImage(drawable);
                        }
                    }
                }
            });
        }

        // Function corners go through CornerImageManager. Other non-empty "http:" URLs go through
        // the VIP corner provider.
        if (CornerImageManager.isCornerFunc(cornerUrl)) {
            CornerImageManager.getInstance().load(cornerUrl, new CornerImageManager.DefaultCornerCallback() {
                @Override
                public void onSuccess(Drawable bitmap) {
                    // 避免异步导致到时机成功回调到时候角标已经换了的情况
                    String AfterGetCorner = model.getCuteShowValue("ID_CORNER_R_T", "value");
                    if (TextUtils.equals(cornerUrl, AfterGetCorner)) {
                        ImageTile cornerImage = getImageTile("ID_CORNER_R_T");
                        if (cornerImage != null) {
                            cornerImage.setImage(bitmap);
                        }
                    }
                }
            });
        } else if (!TextUtils.isEmpty(cornerUrl) && cornerUrl.startsWith("http:")) {
            VipCornerProviderImpl.get().getDrawable(model, cornerUrl, new VipCornerProvider.ICallBack() {

                @Override
                public void onSuccess(Drawable drawable) {
                    // 避免异步导致到时机成功回调到时候角标已经换了的情况
                    String AfterGetCorner = model.getCuteShowValue("ID_CORNER_R_T", "value");
                    if (TextUtils.equals(cornerUrl, AfterGetCorner)) {
                        ImageTile cornerImage = getImageTile("ID_CORNER_R_T");
                        if (cornerImage != null) {
                            cornerImage.setImage(drawable);
                        }
                    }
                }
            });
        }
    }

    private void updateLiveState(ItemInfoModel model) {
        TextTile tile = getTextTile("ID_LIVE");
        if (tile != null) {
            String livingType = model.getCuteShowValue("ID_LIVE", "live_playing_type");
            // A live_playing_type of "1" makes the presenter reload the image.
            if (StringUtils.equals(livingType, "1")) {
                this.presenter.reloadImage();
            }
        }
    }

    private void updatePlayingGif(ItemInfoModel model) {
        ImageTile tile = getImageTile("ID_PLAYING_GIF");
        if (tile != null) {
            Drawable drawable = ResUtils.getResDrawableUncached(model
                    .getCuteShowValue("ID_PLAYING_GIF",
                            "value"));
            // An AnimationDrawable does not animate until start() is called.
            tile.setImage(drawable);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    @Override
    public void updatePlayingGifUI() {
        if (!isIllegalPresenter()) {
            updatePlayingGif(presenter.getModel());
        }
    }

    @Override
    public void setDefaultImage() {
        if (!isIllegalPresenter()) {
            ensureImageTile();
            ImageTile imageTile = getImageTile("ID_IMAGE");
            if (imageTile != null) {
                Drawable defaultDrawable = imageTile.getDefaultImage();
                imageTile.setImage(defaultDrawable);
            }
        }
    }

    private void ensureImageTile() {
        ImageTile tile = getImageTile("ID_IMAGE");
        if (tile == null) {
        }
    }

    @Override
    public int getImageViewWidth() {
        ImageTile tile = getImageTile("ID_IMAGE");
        // Falls back to the view's own size when the tile is missing or not laid out yet (width
        // 0).
        return (tile != null && tile.getWidth() > 0 ) ? tile.getWidth() : getWidth();
    }

    @Override
    public int getImageViewHeight() {
        ImageTile tile = getImageTile("ID_IMAGE");
        // Same fallback as the width: the view's height when the tile is missing or has height 0.
        return (tile != null && tile.getHeight() > 0 ) ? tile.getHeight() : getHeight() ;
    }

    @Override
    public boolean isCircleImage() {
        ImageTile tile = getImageTile("ID_IMAGE");
        return (tile != null && tile.getShape() == ImageTile.Shape.CIRCLE);
    }

    @Override
    public void showLiveCorner(String liveKeyValue, String liveKeyFontColor, String liveKeyFontFocusColor) {
        if (isIllegalPresenter()) {
            return;
        }
        ItemInfoModel model = presenter.getModel();
        TextTile liveTile = getTextTile("ID_LIVE");
        if (liveTile != null && model != null
                && !TextUtils.isEmpty(liveKeyValue) && !TextUtils.isEmpty(liveKeyFontColor)) {
            String valueTemp = model.getCuteShowValue("ID_LIVE", liveKeyValue);
            String normal = model.getCuteShowValue("ID_LIVE", liveKeyFontColor);
            String focus = model.getCuteShowValue("ID_LIVE", liveKeyFontFocusColor);
            liveTile.setText(valueTemp);
            liveTile.setFontColor(normal);
            // The focus listener swaps between the normal and focus font colors when focus
            // changes.
            liveTile.getStyleFocusChangeListener().setPropertyByName("font_color", normal, focus);
        }
    }

    @Override
    public ItemInfoModel getItemInfoModel() {
        return isIllegalPresenter() ? null : presenter.getModel();
    }

    @Override
    public StandardItemView getView() {
        return this;
    }

    public void setCoverImage(Drawable coverDrawable) {
        ImageTile tile = getImageTile("ID_COVER");
        if (tile != null) {
            tile.setImage(coverDrawable);
        }
    }

    @Override
    public WaveAnimView.WaveItem getItemView() {
        return itemViewHelper;
    }

    public void setWrapper(FocusHost wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void setTag(int id, Object tag) {
        // Every tag is mirrored to the host, so a wrapping view sees the same focus tags. Tags set
        // before setWrapper, such as the focus-shake tag in the constructor, are not mirrored.
        super.setTag(id, tag);
        if (wrapper != null) {
            wrapper.setTag(id, tag);
        }
    }

    @Override
    public boolean isFocused() {
        // When wrapped, focus is taken from the host, so the image tint follows the host's focus
        // rather than this view's.
        if (wrapper != null) {
            return wrapper.isFocused();
        }
        return super.isFocused();
    }

    @Override
    public String toString() {
        // The content description holds the title text (or null after reset), so the log output
        // identifies the item.
        return "StandardItemView-" + getContentDescription();
    }
}
