package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.checkable.CheckedRelativeLayout;
import com.norlelor.video.lib.share.common.widget.checkable.CheckedView;
import com.norlelor.video.lib.share.uikit2.view.widget.LiveMarqueeTextView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * One program row with a title, a description, a playing gif and a bottom line. It shakes on DPAD
 * left and never consumes keys.
 */
public class TSPlayProgramItemView extends CheckedRelativeLayout implements View.OnKeyListener {

    private View programGroupView;
    private LiveMarqueeTextView titleView;
    private LiveMarqueeTextView descriptionView;
    private GifImageView playingGifView;
    private CheckedView bottomLineView;
    private boolean playable = true;

    private int maxTitleWidth = 0;

    private final String logTag = "Elder/TSPlayProgramItemView@" + Integer.toHexString(hashCode());

    public TSPlayProgramItemView(Context context) {
        this(context, null);
    }

    public TSPlayProgramItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSPlayProgramItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // A new row starts unfocused and not playing, with the icon forced hidden, so no gif shows
        // until the list marks it.
        updateItemUI(false, false, true);
    }

    private void initViews(Context context) {
        // Focus stays on the row itself rather than going to its text views.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setBackgroundResource(R.drawable.epg_tsplayprogram_itemview__bg);
        setFocusable(true);
        setOnKeyListener(this);

        LayoutInflater.from(context).inflate(R.layout.epg_layout_ts_play_program_item_view, this);
        programGroupView = findViewById(R.id.program__view_group);
        titleView = (LiveMarqueeTextView) findViewById(R.id.program_title_tv);
        descriptionView = (LiveMarqueeTextView) findViewById(R.id.program_description_tv);
        playingGifView = (GifImageView) findViewById(R.id.item_gif_image_view);
        playingGifView.setFocusable(false);
        playingGifView.setScaleType(ImageView.ScaleType.FIT_XY);
        playingGifView.setVisibility(GONE);
        bottomLineView = (CheckedView) findViewById(R.id.view_line_bottom);
        bottomLineView.setBackgroundResource(R.drawable.epg_selector_ts_play_program_item_bottom_line_bg);

        // Caps the title width. updateDescriptionUI also compares the title's text width against
        // it.
        maxTitleWidth = getContext().getResources().getDimensionPixelSize(
                R.dimen.dimen_196dp);
    }

    public void setData(TimeSharingPlayData data) {
        // Null data leaves the row unchanged.
        if (data != null) {
            playable = data.isPlayable();
            setTitle(data.getTitle());
            String description = "";
            // Unplayable items prefer the album's focus text. An empty result falls back to the
            // description, e.g. an unplayable item with no album shows its description.
            if (playable) {
                description = data.getDescription();
            } else {
                if (data.getAlbum() != null) {
                    description = data.getAlbum().focus;
                }
            }
            if (TextUtils.isEmpty(description)) {
                description = data.getDescription();
            }
            setDescription(description);

        }
    }

    private void setTitle(String title) {
        // Width is capped at maxTitleWidth and height at 28dp before the text is set and adjusted.
        titleView.setViewBound(maxTitleWidth, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_28dp));
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.adjustTextWidth(true);
        titleView.requestLayout();
        LogUtils.i(logTag, "setTitle title: ", title, ", maxTitleWidth: ", maxTitleWidth, ", titleTv.getTextWidth: ", titleView.getTextWidth()
                , ", true width: ", titleView.getLayoutParams() == null ? 0 : titleView.getLayoutParams().width);
    }
    private void setDescription(String description) {
        descriptionView.setViewBound(getContext().getResources().getDimensionPixelSize(
                R.dimen.dimen_192dp), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_23dp));
        descriptionView.setText(TextUtils.isEmpty(description) ? "" : description);
        LogUtils.i(logTag, "setDescription description: ", description);
    }


    public void setShowBottomLine(boolean showLine) {
        if (bottomLineView != null) {
            bottomLineView.setVisibility(showLine ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN shakes. Returning false lets the key go on to normal focus movement.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    AnimationUtils.shakeAnimation(getContext(), view, View.FOCUS_LEFT);
                    break;
                default:break;
            }
        }
        return false;
    }

    public void onFocusChange(boolean hasFocus, boolean isPlaying) {
        LogUtils.i(logTag, "onFocusChanged: hasFocus=", hasFocus, " ;isPlayingView = ", isPlaying);
        // The icon is not forced hidden here, so a focus change can show the gif on a playing row.
        updateItemUI(hasFocus, isPlaying, false);
        AnimationUtil.zoomLeftAnimation(programGroupView, hasFocus, 1.1f, 300);
    }

    /**
     * playIconShouldBeHidden overrides playingView for the icon only; colors still follow
     * playingView.
     */
    public void updateItemUI(boolean focus, boolean playingView, boolean playIconShouldBeHidden){
        updateTitleUI(focus, playingView);
        updateDescriptionUI(focus, playingView);
        updatePlayIcon(focus, playingView, playIconShouldBeHidden);
    }
    private void updateTitleUI(boolean focus, boolean playing) {
        if (titleView == null) {
            LogUtils.w(logTag, "updateTvTitleUI: titleTv==null.");
            return;
        }
        if (focus) {
            //获取焦点
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_f8f8f8));
            // Marquee runs only while focused and is stopped on blur.
            titleView.start();
        } else {
            titleView.stop();
            if (playing) {
                titleView.setTextColor(getContext().getResources().getColor(R.color.local_common_select_text_color));
            } else {
                titleView.setTextColor(getContext().getResources().getColor(R.color.share_uikit_item_text_default_color));
            }
        }
    }

    private void updateDescriptionUI(boolean focus, boolean playing) {
        if (descriptionView == null) {
            LogUtils.w(logTag, "updateTvDesUI: descriptionTv==null.");
            return;
        }
        if (focus) {
            descriptionView.setTextColor(getContext().getResources().getColor(R.color.color_f8f8f8));
            // The description scrolls only if the title fits within maxTitleWidth. When the title
            // overflows, only the title scrolls.
            if (titleView.getTextWidth() <= maxTitleWidth) {
                descriptionView.start();
            }
        } else {
            descriptionView.stop();
            if (playing) {
                descriptionView.setTextColor(getContext().getResources().getColor(R.color.local_common_select_text_color));
            } else {
                descriptionView.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
            }
        }
    }

    private void updatePlayIcon(boolean focus, boolean playing, boolean playIconShouldBeinvisible) {
        if (playingGifView == null) {
            LogUtils.w(logTag, "updatePlayIcon: playingGifView==null.");
            return;
        }
        // The gif needs playing, playable from setData, and no forced hide.
        if(playing && playable && !playIconShouldBeinvisible){
            playingGifView.setVisibility(VISIBLE);
            // A focused row uses the plain playing drawable; an unfocused row uses the selected
            // variant.
            if(focus){
                playingGifView.setImageResource(R.drawable.share_detail_item_playing);
            } else {
                playingGifView.setImageResource(R.drawable.share_detail_item_playing_selected);
            }
        } else {
            playingGifView.setVisibility(GONE);
            // Resource 0 clears the drawable as well as hiding the view.
            playingGifView.setImageResource(0);
        }
    }

}
