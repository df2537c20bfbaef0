/*
 * A focusable card built from child views stacked in one FrameLayout: a full-size picture, a
 * corner mark at top right, a score at bottom right, a description at top left and a title strip
 * along the bottom. Each text view hides when given empty text, so releaseData returns a recycled
 * card to an empty state. The selected state follows playing or setSelectedWithNoFocus, whichever
 * is true. Focus zooms the card to mItemScale, and the same scale and the playing flag feed
 * WaveAnimView through the IWaveAnim and WaveItem methods.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;

/**
 * One album of a list or grid: its picture with the title below, a corner mark, a score and a
 * description; it zooms and shows the play wave when focused.
 */
public class AlbumView extends FrameLayout implements WaveAnimView.IWaveAnim, WaveAnimView.WaveItem {

    /**
     * The focus zoom used until setItemScale changes it; 1.1 turns a 200 px wide card into 220 px.
     */
    private static final float DEFAULT_SCALE = 1.1f;

    private final ImageView mImageView;
    private final ImageView mCornerView;
    private final TextView mTitleView;
    private final TextView mScoreView;
    private final TextView mDescRightView;
    private float mItemScale = DEFAULT_SCALE;
    /**
     * Either this flag or mSelectedWithNoFocus being true keeps the card selected.
     */
    private boolean mPlaying;
    private boolean mSelectedWithNoFocus;
    /**
     * The data the corner was last asked for; a late corner callback checks against it.
     */
    private IData mCornerData;

    /** The view type tells the list the item is for; every type shows the same parts. */
    public AlbumView(Context context, ViewConstant.AlbumViewType viewType) {
        super(context);
        setFocusable(true);
        // Children are not clipped, so anything they draw past the card's bounds stays visible.
        setClipChildren(false);

        mImageView = new ImageView(context);
        // FIT_XY stretches the picture to the card's exact size and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children are added back to front, picture first and title last, so the marks and texts
        // draw over the picture.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCornerView = new ImageView(context);
        addView(mCornerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        mScoreView = newText(context, Color.parseColor("#FFFFB300"));
        addView(mScoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        mDescRightView = newText(context, Color.WHITE);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        addView(mDescRightView, descParams);

        mTitleView = newText(context, Color.WHITE);
        // One line ending in an ellipsis, so a long title never makes the strip taller.
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The strip's own background sets the title apart from the picture behind it.
        mTitleView.setBackgroundColor(Color.parseColor("#99000000"));
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Every text view starts GONE and shows only once a setter gives it non-empty text; the
     * padding is in pixels, not dp.
     */
    private static TextView newText(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setPadding(8, 4, 8, 4);
        textView.setVisibility(GONE);
        return textView;
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        // Null or empty text hides the strip, which is how releaseData's setTitle(null) removes
        // it.
        mTitleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setFilmScore(String score) {
        mScoreView.setText(score);
        mScoreView.setVisibility(StringUtils.isEmpty(score) ? GONE : VISIBLE);
    }

    public void setDescLine1Right(String desc) {
        mDescRightView.setText(desc);
        mDescRightView.setVisibility(StringUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    public void setCornerDrawable(Drawable drawable) {
        mCornerView.setImageDrawable(drawable);
    }

    /**
     * Shows the item's corner mark: a trailer mark, else the member mark, else the VIP mark that
     * field 8 names, which arrives later.
     */
    public void setCorner(final IData data) {
        // Stored before any check, so even null or album-less data stops an earlier pending
        // callback from applying.
        mCornerData = data;
        final Album album = data == null ? null : data.getAlbum();
        // Without an album the previous corner drawable stays; only releaseCorner clears it.
        if (album == null) {
            return;
        }
        // The field is read once here, and the callback compares it again later.
        final String cornerField = data.getField(8);
        ContentType contentType = TVApiTool.getContentType(album.contentType, album.chnId);
        // The marks are checked in priority order, and only the first that applies is shown: the
        // trailer mark, then corner status 2, then the VIP mark.
        if (contentType == ContentType.PREVUE) {
            setCornerDrawable(ResourceUtil.getDrawable(R.drawable.share_corner_prevue));
        } else if (data.getCornerStatus(2)) {
            setCornerDrawable(ImageCacheUtil.getCornerDuboDrawable());
        } else if (!TextUtils.isEmpty(cornerField)) {
            // The provider answers later through the callback, and by then the card may show other
            // data.
            VipCornerProviderImpl.get().getDrawable(album, cornerField, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // The mark is applied only if the card still holds the same data object with
                    // the same field value, so a recycled card never shows another album's mark.
                    if (mCornerData == data && StringUtils.equals(data.getField(8), cornerField)) {
                        setCornerDrawable(drawable);
                    }
                }
            });
        }
    }

    public void releaseCorner() {
        mCornerView.setImageDrawable(null);
    }

    /** Lets go of the picture and texts, as when the item scrolls away. */
    public void releaseData() {
        mImageView.setImageDrawable(null);
        releaseCorner();
        // These setters also hide their views, not only clear the text.
        setTitle(null);
        setFilmScore(null);
        setDescLine1Right(null);
    }

    public void setItemScale(float scale) {
        mItemScale = scale;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        // With setPlaying(false) while mSelectedWithNoFocus is true, the card stays selected.
        setSelected(playing || mSelectedWithNoFocus);
    }

    /** Marks the item as chosen even while another view has the focus. */
    public void setSelectedWithNoFocus(boolean selected) {
        mSelectedWithNoFocus = selected;
        // Choosing is combined with playing the same way, so turning the choice off keeps a
        // playing card selected.
        setSelected(selected || mPlaying);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus zooms to mItemScale and losing it returns to 1; the 200 ms animation
        // starts from the current scale, so a quick refocus does not jump.
        float scale = gainFocus ? mItemScale : 1.0f;
        animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    @Override
    public WaveAnimView.WaveItem getItemView() {
        return this;
    }

    @Override
    public float getItemScale() {
        return mItemScale;
    }

    @Override
    public float getPlayBtnCenterX() {
        // The wave is centered on the card: a 300×200 card gives (150, 100).
        return getWidth() / 2f;
    }

    @Override
    public float getPlayBtnCenterY() {
        return getHeight() / 2f;
    }

    @Override
    public Drawable getPlayBtn() {
        return null;
    }

    @Override
    public int getWaveColor() {
        return Color.WHITE;
    }

    @Override
    public boolean enableWaveAnim() {
        // The wave runs only while the card is playing.
        return mPlaying;
    }

    @Override
    public void showPlayCuteImage() {
    }

    @Override
    public void hidePlayCuteImage() {
    }
}
