package com.norlelor.video.lib.share.uikit2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.style.StyleFile;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.ItemHeightContract;
import com.norlelor.video.lib.share.uikit2.utils.StyleResolver;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Header row for a card: binds a title, an optional sub title and an optional icon from the
 * presenter's model onto tiles found by id.
 */
public class HeaderItemView extends TileGroup implements IViewLifecycle<ItemHeightContract.ItemHeightPresenter> {
    private String tag = "HeaderItemView";
    private ItemHeightContract.ItemHeightPresenter presenter;
    /**
     * Cleared in onUnbind so an icon that arrives after unbinding is released instead of being
     * kept.
     */
    private volatile boolean attached = true;
    private volatile boolean iconLoaded;
    private volatile int iconRequestId;
    private Bitmap headerIcon;
    private int imageLeftMargin;
    private int imageRightMargin;
    private Context context;

    public HeaderItemView(Context context) {
        this(context, null);
    }

    public HeaderItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setWillNotDraw(false);
        this.context = context;
        tag = "HeaderItemViewV2@" + Integer.toHexString(hashCode());
    }

    @Override
    public void onBind(ItemHeightContract.ItemHeightPresenter presenter) {
        this.presenter = presenter;

        // Returns true when there is no presenter or no model, and then nothing is bound.
        if (this.layoutContent()) {
            return;
        }

        this.attached = true;
        ItemInfoModel model = this.presenter.getModel();

        // init style
        dispatchFocusIfFocused();
        // Runs after the style is applied so the remembered image margins come from that style;
        // setImageMargins later writes the tile margins from these fields.
        init();

        // load icon
        boolean showIcon = false;
        ImageTile iconTile = getImageTile("ID_IMAGE");

        if (iconTile != null) {
            CardInfoModel card = this.presenter.getCardInfo();

            if (card != null && card.getHeaderIsShowIcon()) {
                // True only if the image callback succeeded before loadImage returned; otherwise
                // the title is laid out without the icon and the callback rebinds it later.
                showIcon = loadHeaderIcon(iconTile, model.getCuteShowValue("ID_IMAGE", "value"));
            } else {
                iconTile.setVisibility(Tile.GONE);
            }
        }

        String title = bindTitle(model, showIcon);

        updateTitleLayout(model, title);

        // update v-space-between
        remeasure();
    }

    private void init() {
        // remember the image margins given by the style
        ImageTile src = getImageTile("ID_IMAGE");

        if (src != null && src.getLayoutParams() != null) {
            imageLeftMargin = src.getLayoutParams().leftMargin;
            imageRightMargin = src.getLayoutParams().rightMargin;
        }
    }

    private String bindTitle(ItemInfoModel model, boolean showIcon) {
        setImageMargins(showIcon);

        return measureTitle(model, showIcon);
    }

    private void setImageMargins(boolean showIcon) {
        ImageTile src = getImageTile("ID_IMAGE");

        if (src != null && src.getLayoutParams() != null) {
            TileGroup.LayoutParams layoutParams = src.getLayoutParams();
            layoutParams.leftMargin = showIcon ? imageLeftMargin : 0;
            layoutParams.rightMargin = showIcon ? imageRightMargin : 0;
            src.setLayoutParams(layoutParams);
        }
    }

    private String measureTitle(ItemInfoModel model, boolean showIcon) {
        String titleText = model.getCuteShowValue("ID_TITLE", "text");
        TextTile titleTile = getTextTile("ID_TITLE");

        if (titleTile != null) {
            titleTile.setText(titleText);

            // The font size is set before measuring so the bounds below match the enlarged text.
            if (GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
                titleTile.setFontSize(ResourceUtil.getPx(56));
            }

            if (titleTile.getLayoutParams() != null) {
                Rect bound = measureText(titleTile, titleText);
                LayoutParams param = titleTile.getLayoutParams();

                // x offset
                param.leftMargin = showIcon ? 0 - bound.left : imageLeftMargin - bound.left;

                // y offset
                int textPadding = (int) titleTile.getPaint().descent() - bound.bottom;
                // Drops the tile so the ink bottom, not the descent line, sits on the edge:
                // descent 8 and bound.bottom 2 give -6. Empty text leaves the bound at zero, so
                // the margin is minus the full descent.
                param.bottomMargin = -textPadding;

                titleTile.setLayoutParams(param);
            }
        }

        return titleText;
    }

    private void updateTitleLayout(ItemInfoModel model, String showTitle) {
        TextTile subTitle = getTextTile("ID_SUB_TITLE");

        if (subTitle != null) {
            String subTitleText = model.getCuteShowValue("ID_SUB_TITLE", "text");

            // show sub title only if both texts are not empty
            if (!TextUtils.isEmpty(subTitleText) && !TextUtils.isEmpty(showTitle)) {
                subTitle.setText(subTitleText);

                Rect subTitleBound = measureText(subTitle, subTitleText);

                // y offset
                if (subTitle.getLayoutParams() != null) {
                    LayoutParams param = subTitle.getLayoutParams();
                    int subTitlePadding = (int) subTitle.getPaint().descent() - subTitleBound.bottom;
                    param.bottomMargin = -subTitlePadding;

                    subTitle.setLayoutParams(param);
                }
            } else {
                // Cleared so no earlier sub title stays visible when either text is empty.
                subTitle.setText("");
            }
        }
    }

    @Override
    public void onUnbind(ItemHeightContract.ItemHeightPresenter presenter) {
        // Must be set before tiles and the icon are dropped so a late onSuccess takes the release
        // branch.
        this.attached = false;
        // A load still running for this binding is dropped, also if the view is bound again.
        iconRequestId++;
        this.removeAllTile();
        this.presenter = null;

        if (this.headerIcon != null) {
            ImageUtils.releaseBitmapReference(headerIcon);
            headerIcon = null;
        }
    }

    @Override
    public void onShow(ItemHeightContract.ItemHeightPresenter presenter) {
    }

    @Override
    public void onHide(ItemHeightContract.ItemHeightPresenter presenter) {
    }

    /**
     * Returns an empty rect for null or empty text, which makes the offsets above depend on paint
     * metrics alone.
     */
    private Rect measureText(TextTile titleTile, String text) {
        Rect bound = new Rect();

        // bound stays empty if text is empty
        if (!TextUtils.isEmpty(text)) {
            titleTile.getPaint().getTextBounds(text, 0, text.length(), bound);
        }

        return bound;
    }

    private void remeasure() {
        // Only BlocksView params carry the style margins; any other layout is left untouched.
        if (getLayoutParams() == null || !(getLayoutParams() instanceof BlocksView.LayoutParams)) {
            LogUtils.w(tag, "not instance of BlocksView.LayoutParams");
            return;
        }

        // Reached only from onBind after the null check, so the presenter and model are present.
        ItemInfoModel model = presenter.getModel();
        BlocksView.LayoutParams param = (BlocksView.LayoutParams) getLayoutParams();

        param.topMargin = model.getStyle().getMg_t();
        param.bottomMargin = model.getStyle().getMg_b();
    }

    /**
     * Hides the icon for an empty url or when the mode does not support header icons. The height
     * is read now so the callback scales to the height at request time.
     */
    private boolean loadHeaderIcon(final ImageTile icon, String url) {
        boolean result = false;
        int height = presenter.getHeight();

        if (StringUtils.isEmpty(url) || !FunctionModeTool.get().isSupportShowCardHeaderIcon()) {
            icon.setImage((Bitmap) null);
            icon.setVisibility(Tile.GONE);
        } else {
            iconLoaded = false;
            final int requestId = ++iconRequestId;
            ImageRequest request = new ImageRequest(url);
            Activity activity = (context instanceof Activity) ? ((Activity) context) : null;

            ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    if (bitmap != null) {
                        // The view was unbound or rebound while loading, so the bitmap is given
                        // back at once.
                        if (!attached || requestId != iconRequestId) {
                            ImageUtils.releaseBitmapReference(bitmap);
                        } else {
                            iconLoaded = true;

                            // Releases the previous icon before replacing it so each bind holds at
                            // most one reference.
                            if (headerIcon != null) {
                                ImageUtils.releaseBitmapReference(headerIcon);
                            }

                            headerIcon = bitmap;
                            icon.setVisibility(Tile.VISIBLE);
                            // headerIcon keeps the original bitmap for release; the tile shows a
                            // scaled copy, or no image when scaling returns null.
                            Bitmap resizeBitmap = scaleBitmap(bitmap, height);
                            icon.setImage(resizeBitmap);

                            if (presenter != null) {
                                ItemInfoModel model = presenter.getModel();
                                bindTitle(model, true);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    LogUtils.e(tag, "on failue: imageRequest=", imageRequest, e);
                    if (requestId != iconRequestId) {
                        return;
                    }
                    iconLoaded = false;
                    icon.setImage((Bitmap) null);
                    icon.setVisibility(Tile.GONE);

                    if (presenter != null) {
                        ItemInfoModel model = presenter.getModel();
                        bindTitle(model, false);
                    }
                }
            });

            result = iconLoaded;

            // reset the flag for the next load
            iconLoaded = false;
        }

        return result;
    }

    /**
     * Scales to basedHeight keeping the aspect ratio: 200x100 at height 50 gives scale 0.5 and
     * 100x50. Returns null for a null or zero-sized bitmap, or when the width truncates to 0, as
     * 1x100 at height 50 does.
     */
    private Bitmap scaleBitmap(Bitmap origin, int basedHeight) {
        if (origin != null) {
            int originWidth = origin.getWidth();
            int originHeight = origin.getHeight();

            if (originWidth > 0 && originHeight > 0) {
                float scale = (float) basedHeight / originHeight;
                int targetWidth = (int) (originWidth * scale);

                if (targetWidth > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resizedBitmap = Bitmap.createBitmap(origin, 0, 0,
                            originWidth, originHeight, matrix, true);

                    return resizedBitmap;
                }
            }
        }

        return null;
    }

    private boolean layoutContent() {
        return presenter == null || presenter.getModel() == null;
    }

    /**
     * Applies the model's style, either as a local style file or as a name resolved with the
     * presenter's theme.
     */
    private void dispatchFocusIfFocused() {
        String name = presenter.getModel().getStyle().getName();
        String theme = presenter.getTheme();

        if (StyleFile.isLocalStyle(name)) {
            setLocalStyle(new StyleFile(name));
        } else {
            String normal = StyleResolver.getInstance().resolveStyleName(name, theme);
            setStyle(normal);
        }
    }
}
