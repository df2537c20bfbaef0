package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.utils.AlbumTextHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.view.CountDownTextView;
import com.gitvfoxconn.video.R;

/**
 * Dark banner with posters on the left and a text column on the right. Only the posters are built
 * in initView. Title, subtitle, countdown and button are created on first use and then reused.
 */
public class AITipView extends FrameLayout {

    public enum ViewModel {
        RECOMMEND,
        SUIKE,
    }
    private TextView titleView;
    private TextView subtitleView;
    private CountDownTextView countDownView;
    private TextView clickButton;

    private BorderView mainPosterView;
    private BorderView secondPosterView;
    private BorderView thirdPosterView;

    private ViewModel viewModel;
    private CountDownTextView.ICountDownCallback countDownCallback;
    private int countDownSeconds = 0;
    private int textLeftMargin = 0;
    private int posterBackgroundRes = R.drawable.ai_tip_poster_bg;
    private int mainPosterWidth = ResourceUtil.getDimen(R.dimen.dimen_109dp);
    private int mainPosterHeight = ResourceUtil.getDimen(R.dimen.dimen_148dp);
    private int smallPosterWidth = ResourceUtil.getDimen(R.dimen.dimen_92dp);
    private int smallPosterHeight = ResourceUtil.getDimen(R.dimen.dimen_125dp);
    private int posterLeftMargin = ResourceUtil.getDimen(R.dimen.dimen_3dp);
    private int posterDefaultRes = R.drawable.share_default_image;
    private Context context;
    private int textRightMargin = ResourceUtil.getDimen(R.dimen.dimen_44dp);

    public AITipView(@NonNull Context context) {
        this(context, null);
    }

    public AITipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AITipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AITipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
    // init ui
    public void initView(AITipView.ViewModel viewModel) {
        this.viewModel = viewModel;
        // ARGB value: alpha 0xd9 (217 of 255, about 85% opaque) over dark gray.
        setBackgroundColor(0xd9202020);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceUtil.getDimen(R.dimen.dimen_177dp)));
        switch (viewModel) {
            case SUIKE:
                // One main poster at 3dp, so text starts at 145dp, just past it.
                textLeftMargin = ResourceUtil.getDimen(R.dimen.dimen_145dp);
                mainPosterView = new BorderView(context);
                mainPosterView.initView(mainPosterWidth, mainPosterHeight, posterBackgroundRes, posterDefaultRes);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mainPosterView.getCalculateWidth(), mainPosterView.getCalculateHeight());
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = posterLeftMargin;
                addView(mainPosterView, layoutParams);
                break;
            case RECOMMEND:
                // Three posters run from 3dp to past 147dp + small width, so text starts further
                // right at 272dp.
                textLeftMargin = ResourceUtil.getDimen(R.dimen.dimen_272dp);
                secondPosterView = new BorderView(context);
                secondPosterView.initView(smallPosterWidth, smallPosterHeight, posterBackgroundRes, posterDefaultRes);
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(secondPosterView.getCalculateWidth(), secondPosterView.getCalculateHeight());
                layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                layoutParams1.leftMargin = posterLeftMargin;
                addView(secondPosterView, layoutParams1);

                thirdPosterView = new BorderView(context);
                thirdPosterView.initView(smallPosterWidth, smallPosterHeight, posterBackgroundRes, posterDefaultRes);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(thirdPosterView.getCalculateWidth(), thirdPosterView.getCalculateHeight());
                layoutParams2.gravity = Gravity.CENTER_VERTICAL;
                layoutParams2.leftMargin = posterLeftMargin + ResourceUtil.getDimen(R.dimen.dimen_144dp);
                addView(thirdPosterView, layoutParams2);

                // Added last so the larger main poster draws on top. It sits at 66dp, overlapping
                // both small posters.
                mainPosterView = new BorderView(context);
                mainPosterView.initView(mainPosterWidth, mainPosterHeight, posterBackgroundRes, posterDefaultRes);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(mainPosterView.getCalculateWidth(), mainPosterView.getCalculateHeight());
                layoutParams3.gravity = Gravity.CENTER_VERTICAL;
                layoutParams3.leftMargin = posterLeftMargin + ResourceUtil.getDimen(R.dimen.dimen_63dp);
                addView(mainPosterView, layoutParams3);
                break;
        }
    }

    /**
     * A countdown view created here first picks up the previous callback field. The
     * setCountDownCallback call below installs the new one.
     */
    public void setCountDown(int countDownSeconds, CountDownTextView.ICountDownCallback countDownCallback) {
        if (countDownView == null) {
            createCountDownView(context);
        }
        this.countDownSeconds = countDownSeconds;
        this.countDownCallback = countDownCallback;
        countDownView.setVisibility(VISIBLE);
        // Clears text left from an earlier countdown before init shows the new start value.
        countDownView.setText("");
        countDownView.setCountDownCallback(this.countDownCallback,0);
        countDownView.init(null, this.countDownSeconds);
    }

    /**
     * Does nothing until setCountDown has created the view.
     */
    public void startCountDown() {
        LogUtils.d("AITipView", "startCountDown = ", countDownView);
        if(countDownView != null) {
            countDownView.setVisibility(VISIBLE);
            countDownView.start();
        }

    }

    /**
     * Stops the countdown but leaves it visible. reset() is what hides it.
     */
    public void stopCountDown() {
        if(countDownView != null) {
            countDownView.setVisibility(VISIBLE);
            countDownView.stop();
        }

    }

    public void setTitle(String title) {
        if (titleView == null) {
            createTitleView(context);
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }
    public void setSubtitle(String subtitle){
        if (subtitleView == null) {
            createSubtitleView(context);
        }
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(subtitle);
    }
    /**
     * Creates the subtitle view first, because buildSubtitle reads its text size to size the
     * badge.
     */
    public void setSubtitle(Album album) {
        if (subtitleView == null) {
            createSubtitleView(context);
        }
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(buildSubtitle(album, context));
    }
    /**
     * Hiding uses INVISIBLE, so the button keeps its space. A button that was never shown is never
     * created.
     */
    public void setClickButton(boolean isVisible){
        if(isVisible){
            if(clickButton == null){
                createClickButton(context);
            }
            clickButton.setVisibility(VISIBLE);
        }else{
            if (clickButton != null) {
                clickButton.setVisibility(INVISIBLE);
            }
        }
    }
    /**
     * Position 0 is the main poster, 1 the second and 2 the third. SUIKE has only the main poster,
     * so 1 and 2 are ignored there, as is any other position.
     */
    public void setPosterBitmap(int position,Bitmap bitmap){
        if(position==0 && mainPosterView != null){
            mainPosterView.setContent(bitmap);
        }
        if(position==1 && secondPosterView != null){
            secondPosterView.setContent(bitmap);
        }
        if(position==2 && thirdPosterView != null){
            thirdPosterView.setContent(bitmap);
        }
    }
    public void setPosterResource(int position,int resource){
        if(position==0 && mainPosterView != null){
            mainPosterView.setContent(resource);
        }
        if(position==1 && secondPosterView != null){
            secondPosterView.setContent(resource);
        }
        if(position==2 && thirdPosterView != null){
            thirdPosterView.setContent(resource);
        }
    }

    /**
     * Builds score, then badge, then year. An empty score is skipped, so nothing gets the score
     * color.
     */
    private SpannableStringBuilder buildSubtitle(Album album, Context context) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        String scoreText = AlbumTextHelper.getScoreText(album, context);
        if (!StringUtils.isEmpty(scoreText)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.ai_tip_score_color));
            int index = result.length();
            result.append(scoreText);
            // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the badge and year, from
            // taking the score color. Example: score "8.5" spans 0..3 only.
            result.setSpan(colorSpan,index,result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlbumTextHelper.appendBadge(result, album, (int) subtitleView.getTextSize(), context);
        String yearStr = AlbumTextHelper.getYear(album);
        AlbumTextHelper.appendWithDivider(context, result, yearStr);
        return result;
    }

    private void createCountDownView(Context context) {
        countDownView = new CountDownTextView(context);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));
        countDownView.setTextColor(0xfff8f8f8);
        Typeface digitalFont = FontCache.get(AppRuntimeEnv.get().getApplicationContext(), "fonts/DS-DIGI.TTF");
        countDownView.setTypeface(digitalFont, Typeface.BOLD);
        countDownView.setCountDownCallback(countDownCallback, 0);
        FrameLayout.LayoutParams countDownParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner, independent of textLeftMargin.
        countDownParams.gravity = Gravity.TOP | Gravity.RIGHT;
        countDownParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_4dp);
        countDownParams.rightMargin = ResourceUtil.getDimen(R.dimen.dimen_10dp);
        addView(countDownView, countDownParams);
    }

    private void createTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_28dp));
        titleView.setTextColor(0xfff8f8f8);
        // One line ending in an ellipsis, capped at 284dp, so long titles cannot run into the
        // countdown.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(ResourceUtil.getDimen(R.dimen.dimen_284dp));
        titleView.setIncludeFontPadding(false);
        FrameLayout. LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_25dp);
        titleParams.leftMargin = textLeftMargin;
        titleParams.gravity = Gravity.LEFT;
        titleParams.rightMargin = textRightMargin;
        addView(titleView, titleParams);
    }
    private void createSubtitleView(Context context){
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_17dp));
        subtitleView.setMaxWidth(ResourceUtil.getDimen(R.dimen.dimen_284dp));
        subtitleView.setIncludeFontPadding(false);

        FrameLayout. LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setSingleLine();
        titleParams.leftMargin = textLeftMargin;
        titleParams.gravity = Gravity.LEFT;
        titleParams.rightMargin = textRightMargin;
        // 63dp from the top places the subtitle below the title, which sits at 25dp.
        titleParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_63dp);
        addView(subtitleView, titleParams);
    }

    private void createClickButton(Context context){
        clickButton = new TextView(context);
        clickButton.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.ai_tips_bt_bg));
        clickButton.setText("立即查看");
        clickButton.setTextColor(0xffffffff);
        clickButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_23dp));
        clickButton.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_139dp), ResourceUtil.getDimen(R.dimen.dimen_44dp));
        // Bottom-left of the text column, aligned with title and subtitle through textLeftMargin.
        countParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        countParams.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_27dp);
        countParams.leftMargin = textLeftMargin;
        countParams.rightMargin = textRightMargin;
        addView(clickButton, countParams);
    }

    /**
     * Clears posters to no image. This also removes the placeholder set in initView. Hides and
     * stops the countdown. Title and subtitle keep their visibility with empty text. The click
     * button is left as it was.
     */
    public void reset(){
        if(mainPosterView != null){
            mainPosterView.setContent((Bitmap) null);
        }
        if(thirdPosterView != null){
            thirdPosterView.setContent((Bitmap) null);
        }
        if(secondPosterView != null){
            secondPosterView.setContent((Bitmap) null);
        }
        if(countDownView != null){
            countDownView.setVisibility(INVISIBLE);
            countDownView.stop();
        }

        if(titleView != null){
            titleView.setText("");
        }
        if(subtitleView != null){
            subtitleView.setText("");
        }
    }

}
