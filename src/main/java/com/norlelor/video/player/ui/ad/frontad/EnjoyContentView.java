package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.TypefaceCache;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.gitvfoxconn.video.R;

/**
 * Countdown-then-skip tip shown over a front ad whose deliver type is 2. Its views are built
 * lazily and only once.
 */
public class EnjoyContentView implements FullScreenAdView {
    private Context context;
    private LinearLayout enjoyLayout;
    private Typeface countdownTypeface;
    private ViewGroup parentView;
    private final String logTag;
    private AdItem adItem;
    private TextView enjoyTextView, countdownView;
    private boolean enableSkip;
    private int spanTime = -1, enjoyTime = -1;
    private AdEventListener listener;
    private IAdDisplayConfig adInfoProvider;

    public EnjoyContentView(
                              ViewGroup parent, Context context, IAdDisplayConfig iAdDisplayConfig) {
        this.context = context;
        this.parentView = parent;
        this.adInfoProvider = iAdDisplayConfig;
        // The hash suffix keeps log lines from several instances apart.
        final StringBuilder hexString = new StringBuilder().append("Player/UI/EnjoyContent@");
        this.logTag = hexString.append(Integer.toHexString(hashCode())).toString();
    }

    @Override
    public void setSize(final int n, final int n2) {
    }

    /**
     * Builds only for deliver type 2 and only while no row exists, so later items reuse the same
     * views.
     */
    private void createEnjoyView() {
        RelativeLayout.LayoutParams relativeLayout;
        if (isEnjoyDeliver() && enjoyLayout == null) {
            this.enjoyLayout = new LinearLayout(this.context);
            relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimen(context,
                    R.dimen.dimen_45dp));
            // With a WRAP_CONTENT width, the row grows leftward from the
            // right margin.
            relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Offset index 1 adds to the top margin and index 0 is subtracted from the right
            // margin, so positive values move the row down and right.
            relativeLayout.topMargin = ResourceHelper.getDimen(context,
                    R.dimen.dimen_45dp) + adInfoProvider.getEnjoyViewOffsets()[1];
            relativeLayout.rightMargin = ResourceHelper.getDimen(context,
                    R.dimen.dimen_113dp) - adInfoProvider.getEnjoyViewOffsets()[0];
            this.enjoyLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.enjoyLayout.setGravity(Gravity.CENTER_VERTICAL);
            this.enjoyLayout.setVisibility(View.GONE);
            this.enjoyLayout.setId(AdViewIds.SPARE_ID_4.get());
            AdViewPositionManager.getInstance();
            final int position = AdViewPositionManager.findInsertPosition(this.parentView,
                    AdViewIds.SPARE_ID_4.get());
            LogUtils.d(this.logTag, "position:" + position);
            int insertIndex = position;
            // A negative insert position is clamped to 0, which puts the row first among the
            // parent's children.
            if (position < 0) {
                insertIndex = 0;
            }
            this.parentView.addView(this.enjoyLayout, insertIndex, relativeLayout);
            this.countdownView = new TextView(this.context);
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (this.countdownTypeface == null) {
                this.countdownTypeface = TypefaceCache.getTypeface(this.context,
                        "fonts/DS-DIGI.TTF");
                this.countdownView.setTypeface(this.countdownTypeface, Typeface.BOLD);
            }
            this.countdownView.setIncludeFontPadding(false);
            // The unit is pixels, because the dimension is already resolved to pixels.
            this.countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceHelper.getDimen(this.context, R.dimen.enjoy_countdown_size));
            this.countdownView.setTextColor(
                    ResourceHelper.getColor(this.context, R.color.jumptip_txt_color_light));
            this.countdownView.setShadowLayer(5.0f, -3.0f, 3.0f, Color.parseColor("#66000000"));
            this.enjoyLayout.addView(this.countdownView, layoutParams2);
            this.enjoyTextView = new TextView(this.context);
            relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.leftMargin = ResourceHelper.getDimen(
                    this.context, R.dimen.dimen_10dp);
            this.enjoyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceHelper.getDimen(this.context, R.dimen.enjoy_text_size));
            this.enjoyTextView.setTextColor(
                    ResourceHelper.getColor(this.context, R.color.jumptip_txt_color));
            this.enjoyTextView.setShadowLayer(5.0f, -3.0f, 3.0f, Color.parseColor("#66000000"));
            this.enjoyTextView.setSingleLine(true);
            this.enjoyTextView.setIncludeFontPadding(false);
            this.enjoyLayout.addView(this.enjoyTextView, relativeLayout);
        }
    }

    @Override
    public void setAdItem(final AdItem mAdItem) {
        // The reset must come before the new item is stored, because hide clears adItem.
        this.hide();
        this.adItem = mAdItem;
        if (this.adItem != null) {
            // If the item is null, enjoyTime keeps its previous value. computeSpanTime reads it,
            // so it must run after this.
            this.enjoyTime = this.adItem.getDuration();
        }
        this.computeSpanTime();
        this.createEnjoyView();
    }

    @Override
    public void setAdIndex(final int n) {
    }

    @Override
    public void show() {
        LogUtils.d(this.logTag,
                "hide(), mEnjoyView=" + this.enjoyLayout + ",mAdItem=" + this.adItem);
        // Items of type 10 never show the row.
        if (this.adItem != null && this.adItem.getType() != 10 && this.isEnjoyDeliver() && this.enjoyLayout != null) {
            this.enjoyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        LogUtils.d(this.logTag, "hide(), mEnjoyView=" + this.enjoyLayout);
        if (this.enjoyLayout != null) {
            this.adItem = null;
            // Goes GONE and drops text and skip state. hideTemporarily keeps both.
            this.enjoyLayout.setVisibility(View.GONE);
            this.enjoyTextView.setText(null);
            this.countdownView.setText(null);
            this.spanTime = -1;
            this.enableSkip = false;
            this.countdownTypeface = null;
        }
    }

    @Override
    public void hideTemporarily() {
        if (this.enjoyLayout != null) {
            // INVISIBLE keeps the row's space, its text and the skip state.
            this.enjoyLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(final AdEventListener mListener) {
        this.listener = mListener;
    }

    @Override
    public void switchScreen(final boolean b, final float n) {
    }

    private boolean isEnjoyDeliver() {
        return this.adItem != null && this.adItem.getAdDeliverType() == AdTypes.AdDeliverType.TRUE_VIEW;
    }

    // Seconds of the ad left once the skippable time has passed
    private void computeSpanTime() {
        // Example: duration 30 and skippable 5000 ms give skippableSeconds = 5 and spanTime 25. If
        // the duration is below skippableSeconds, spanTime keeps its old value.
        if (this.adItem != null && this.adItem.getAdDeliverType() == AdTypes.AdDeliverType.TRUE_VIEW) {
            final int skippableSeconds = this.adItem.getSkippableTime() / 1000;
            if (this.enjoyTime >= skippableSeconds) {
                this.spanTime = this.enjoyTime - skippableSeconds;
            }
        }
    }

    @Override
    public void setScreenIndex(final int enjoyTime) {
        LogUtils.d(this.logTag, "updateEnjoyTime() enjoytime=" + enjoyTime);
        this.enjoyTime = enjoyTime;
        if (this.adItem != null && this.isEnjoyDeliver()
                && this.adItem.getAdDeliverType() == AdTypes.AdDeliverType.TRUE_VIEW && enjoyTime >= 0) {
            int countdown;
            // Without a spanTime, countdown is -1, so the skip prompt appears at once.
            if (this.spanTime >= 0) {
                countdown = enjoyTime - this.spanTime;
            } else {
                countdown = -1;
            }
            LogUtils.d(this.logTag, "updateEnjoyTime() enjoytime=" + countdown + ", mSpanTime=" + this.spanTime);
            if (countdown > 0) {
                this.countdownView.setVisibility(View.VISIBLE);
                this.countdownView.setText(String.valueOf(countdown));
                this.enjoyTextView.setText(ResourceHelper.getString(this.context, R.string.jump_ad));
            } else if (countdown <= 0 && countdown >= -3) {
                this.countdownView.setVisibility(View.GONE);
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final String skipAdText = this.adInfoProvider.getSkipAdText();
                // With no skip text, no prompt is built and skipping stays disabled.
                if (!StringUtils.isEmpty(skipAdText)) {
                    String text = skipAdText.trim();
                    // Text of three or more characters is cut to its first two, e.g. "OK key"
                    // becomes "OK".
                    if (text.length() >= 3) {
                        text = text.substring(0, 2).trim();
                    }
                    final String bracketText = this.context.getResources().getString(R.string.left_bracket) + text + this.context.getResources().getString(R.string.jian) + this.context.getResources().getString(R.string.right_bracket);
                    final SpannableString bracketSpan = new SpannableString(bracketText);
                    // The whole bracketed part gets one fixed colour.
                    bracketSpan.setSpan(new ForegroundColorSpan(-5066062), 0, bracketText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(this.context.getResources().getString(R.string.an)).append(bracketSpan).append(this.context.getResources().getString(R.string.jump_ad_up));
                    this.enjoyTextView.setText(spannableStringBuilder);
                    // Only hide sets this back to false.
                    this.enableSkip = true;
                }
            }
        }
    }

    @Override
    public boolean isSkipEnabled(final int n) {
        LogUtils.d(this.logTag, "isEnableSkip() mEnableSkip=" + this.enableSkip);
        return this.enableSkip;
    }
}
