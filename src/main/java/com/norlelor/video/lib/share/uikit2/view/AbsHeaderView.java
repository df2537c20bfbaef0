package com.norlelor.video.lib.share.uikit2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.uikit.contract.HeaderContract;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.TextCanvas;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Title header for a card. It paints the label text, and an optional icon before it, straight onto
 * the canvas in onDraw. An optional marquee tip is placed as a child right after the label text.
 * Subclasses supply padding by overriding setPadding().
 */
@Deprecated
public abstract class AbsHeaderView extends GalaCompatLinearLayout implements HeaderContract.View{
    protected HeaderContract.Presenter mPresenter;
    private Bitmap headerBitmap;
    private TextView tipText;
    private MarqueeTextViewWithNoGlitch marqueeText;
    protected Context mContext;
    protected Paint mPaint;
    private Bitmap labelIcon;
    private String labelText;
    private String labelIconUrl;
    private int labelColor;
    private int labelSize;
    private Rect textBounds = new Rect();
    private Rect labelPadding = new Rect();

    /**
     * Pixel sizes are resolved once, when the class loads, and shared by every instance.
     */
    private static final int iconOffset = ResourceUtil.getPx(5);
    private static final int iconGap = ResourceUtil.getPx(10);
    /**
     * Decoded and scaled on first use, then kept in a static field and shared by all instances.
     */
    private static Bitmap defaultIcon = null;

    public AbsHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        // setPadding() is overridable and runs from the constructor, so an override runs before
        // the subclass's own field initializers.
        initPadding();
    }

    public AbsHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AbsHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // LinearLayout skips onDraw by default; without this line the label would never be
        // painted.
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void initPadding() {
        setPadding();
        setClipChildren(false);
        setClipToPadding(false);
    }

    protected void setPadding(){};

    public HeaderContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Order matters here. The label and padding must be set before bindMarquee, because it checks
     * isLabelShow and positions the tip from labelPadding and the measured text. Color and size
     * are not set here; the values from the last setLabelColor/setLabelSize calls are used.
     */
    public void onBind(HeaderContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.setView(this);
        TextCanvas tips = presenter.getTips();
        CardInfoModel cardInfo = presenter.getCardInfoModel();
        setLabel(cardInfo.getTitle());
        if (cardInfo.getHeaderIsShowIcon()) {
            setLabelIconUrl(cardInfo.getIcon());
            loadCardHeaderIcon(labelIconUrl);
        }
        setLabelPaddingRect(cardInfo.getHeaderPd_l(), cardInfo.getHeaderPd_t(), cardInfo.getHeaderPd_r(), cardInfo.getHeaderPd_b());
        bindMarquee(tips, cardInfo);
        invalidate();
    }

    /**
     * Must follow onBind: it dereferences mPresenter, not the argument. It drops the unscaled
     * bitmap reference taken in onSuccess.
     */
    public void onUnbind(HeaderContract.Presenter presenter) {
        mPresenter.setView(null);
        mPresenter = null;
        if(headerBitmap != null) {
            ImageUtils.releaseBitmapReference(headerBitmap);
            headerBitmap = null;
        }
        labelIcon = null;
    }

    public void onShow(HeaderContract.Presenter presenter) {
        if(marqueeText != null) {
            marqueeText.setSelected(true);
        }

        if(mPaint.getTypeface() != FontManager.getInstance().getSerifTypeface()){
            mPaint.setTypeface(FontManager.getInstance().getSerifTypeface());
        }
    }

    public void onHide(HeaderContract.Presenter presenter) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabel(canvas);
    }

    public boolean isLabelShow() {
        return labelText != null && !labelText.isEmpty();
    }

    private void drawLabel(Canvas canvas) {
        canvas.save();
        if(isLabelShow()) {
            setPaint();
            // The canvas arrives shifted by -scrollX. Shifting it back keeps the label fixed while
            // the content scrolls.
            canvas.translate(getScrollX(), 0);
            // textBounds.top is negative (ink above the baseline). Padding top 10 and bounds top
            // -30 give baseline 40, so the glyph tops sit at y=10.
            float baseLine = labelPadding.top - textBounds.top;

            if(labelIcon != null) {
                float left1 = labelPadding.left;
                // Text starts after the icon and the gap. Subtracting textBounds.left aligns the
                // ink edge: padding 20, icon 58, gap 10, bounds.left 2 gives 86.
                float left2 = left1 + labelIcon.getWidth() + iconGap - textBounds.left;
                // The icon's bottom edge sits iconOffset below the baseline.
                float top1 = baseLine - labelIcon.getHeight() + iconOffset;

                canvas.drawBitmap(labelIcon, left1, top1, mPaint);
                canvas.drawText(labelText, left2, baseLine, mPaint);
            } else {
                float left2 = labelPadding.left - textBounds.left;
                canvas.drawText(labelText, left2, baseLine, mPaint);
            }
        }
        canvas.restore();
    }

    public int getLabelBottom() {
        // Label area height is top padding + bottom padding + text height, or 0 with no label. It
        // relies on textBounds from the last setPaint.
        return isLabelShow() ? labelPadding.top + labelPadding.bottom + textBounds.height() : 0;
    }

    private void bindMarquee(TextCanvas tips, CardInfoModel cardInfoModel) {
        // The tip is anchored to the end of the label text, so it shows only when both tip text
        // and label exist.
        if(tips != null && !TextUtils.isEmpty(tips.getText()) && isLabelShow()) {
            ensureMarquee();
            setPaint();
            marqueeText.setVisibility(View.VISIBLE);
            marqueeText.setMarqueeText(tips.getText());
            setMarqueeTextLocation();
        } else {
            if(marqueeText != null) {
                marqueeText.setVisibility(View.GONE);
            }
        }
    }

    private void ensureMarquee() {
        if(marqueeText == null) {
            marqueeText = new MarqueeTextViewWithNoGlitch(getContext());
            addView(marqueeText);
        }
    }

    /**
     * labelText must be non-null. This fills textBounds, which drawing and child placement read.
     */
    public void setPaint() {
        mPaint.setTypeface(FontManager.getInstance().getSerifTypeface());
        mPaint.setColor(labelColor);
        mPaint.setTextSize(labelSize);
        mPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
    }

    public void setLabel(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    protected int getLabelSize() {
        return labelSize;
    }

    public void setLabelIconUrl(String url) {
        labelIconUrl = url;
    }

    public void setLabelPaddingRect(int l, int t, int r, int b) {
        labelPadding.set(l, t, r, b);
    }

    protected Rect getLabelPaddingRect() {
        return labelPadding;
    }

    public void initTipTextView() {
        if (tipText == null) {
            tipText = new TextView(getContext());
            addView(tipText);
        }
    }

    public void setTipText(String text) {
        if (tipText != null) {
            tipText.setText(text);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp));
            tipText.setTextColor(ResourceUtil.getColor(R.color.detail_top_title_text_color));
        }
    }

    public void setTipParams() {
        float left = labelPadding.left - textBounds.left;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Tip starts at the end of the label text: padding 20, bounds.left 2, width 100 gives a
        // margin of 118.
        params.leftMargin = (int) (left + textBounds.width());
        params.topMargin = ResourceUtil.getDimen(R.dimen.dimen_5dp);
        tipText.setLayoutParams(params);
    }

    public void setMarqueeTextLocation() {
        float left = labelPadding.left - textBounds.left;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (left + textBounds.width());
        marqueeText.setLayoutParams(params);
    }

    private Bitmap getDefaultIcon() {
        if (defaultIcon != null) {
            return defaultIcon;
        } else {
             return defaultIcon = scaleIcon(
                    BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.share_uikit_card_header_icon));
        }
    }

    /**
     * Scales to a fixed height (62 px in aged mode, 58 otherwise) and keeps the aspect ratio.
     * Returns null for a null or zero-size input, or when the scaled width rounds to 0.
     */
    private Bitmap scaleIcon(Bitmap icon) {
        if (icon != null) {
            int dstHeight = 0;
            if (GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
                dstHeight = ResourceUtil.getPx(62);
            } else {
                dstHeight = ResourceUtil.getPx(58);
            }

            int oldWidth = icon.getWidth();
            int oldHeight = icon.getHeight();

            if (oldWidth > 0 && oldHeight > 0) {
                // Example: a 100x50 source with a target height of 58 gives scale 1.16 and width
                // 116.
                float scale = ((float) dstHeight) / oldHeight;

                int newWidth = (int) (oldWidth * scale);
                if (newWidth > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);

                    return Bitmap.createBitmap(icon, 0, 0, oldWidth, oldHeight, matrix, true);
                }
            }
        }

        return null;
    }

    /**
     * Loads asynchronously. The icon is cleared at once when the feature is off or the URL is
     * empty. An Activity is passed only when the context is one, otherwise null.
     */
    public void loadCardHeaderIcon(String iconUrl) {
        if (!FunctionModeTool.get().isSupportShowCardHeaderIcon()) {
            labelIcon = null;
            return;
        }

        if (StringUtils.isEmpty(iconUrl)) {
            labelIcon = null;
            return;
        }

        ImageRequest imageRequest = new ImageRequest(iconUrl);
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        final HeaderContract.Presenter requestPresenter = mPresenter;

        ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                if (bitmap != null && mPresenter != requestPresenter) {
                    // The view was bound to another card meanwhile; drop this result.
                    ImageUtils.releaseBitmapReference(bitmap);
                    return;
                }
                if (bitmap != null) {
                    // Releases the previous unscaled bitmap before keeping the new one, so one
                    // reference at most is held.
                    if(headerBitmap != null) {
                        ImageUtils.releaseBitmapReference(headerBitmap);
                    }
                    headerBitmap = bitmap;
                    labelIcon = scaleIcon(bitmap);
                    invalidate();
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                e.printStackTrace();
            }
        });
    }
}
