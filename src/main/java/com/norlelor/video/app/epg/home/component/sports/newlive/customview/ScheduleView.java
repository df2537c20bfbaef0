package com.norlelor.video.app.epg.home.component.sports.newlive.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Card for a fixture without team rows: league name, title and kdText on the left, and a
 * focus-coloured status column on the right.
 */
public class ScheduleView extends FrameLayout
{
    private Context context;
    private TextView leagueName;
    private TextView leagueTitle;
    private TextView kdText;
    private View focusBackground;
    private TextView statusText;
    private int savedTextColor;
    private FrameLayout tagContainer;
    private TextView tagText;

    public ScheduleView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public ScheduleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Same coordinate system as the football card: toPx design units, -2 for WRAP_CONTENT, and a
     * divider at x=494 before the 194-wide status column.
     */
    public void initView()
    {
        setBackgroundColor(Color.parseColor("#1A3249"));

        leagueName = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(304), -2, SportsUtils.toPx(20), SportsUtils.toPx(15), 0, 0, 0), "", null, 26, Color.parseColor("#80FFFFFF"));
        leagueName.setEllipsize(TextUtils.TruncateAt.END);
        leagueName.setSingleLine();
        addView(leagueName);

        leagueTitle = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(422), -2, SportsUtils.toPx(20), SportsUtils.toPx(66), 0, 0, 0), "", null, 30, Color.parseColor("#EBEBEB"));
        leagueTitle.setEllipsize(TextUtils.TruncateAt.END);
        leagueTitle.setSingleLine();
        addView(leagueTitle);

        kdText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(422), -2, SportsUtils.toPx(20), SportsUtils.toPx(113), 0, 0, 0), "", null, 26, Color.parseColor("#80FFFFFF"));
        kdText.setEllipsize(TextUtils.TruncateAt.END);
        kdText.setSingleLine();
        addView(kdText);

        View lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#333F5A"));
        lineView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(1), SportsUtils.toPx(87), SportsUtils.toPx(494), SportsUtils.toPx(62), 0, 0, 0));
        addView(lineView);

        // Added before statusText so the text draws over it. It stays transparent until focus is
        // gained.
        focusBackground = new View(context);
        focusBackground.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(194), SportsUtils.toPx(180), 0, 0, 0, 0, Gravity.RIGHT));
        addView(focusBackground);

        statusText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(194), -2, 0, SportsUtils.toPx(79), 0, 0, Gravity.RIGHT), "", null, 30, Color.parseColor("#EBEBEB"));
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(statusText);

        // Hidden until setData gets a non-empty tag.
        tagContainer = new FrameLayout(context);
        tagContainer.setLayoutParams(SportsUtils.createFrameParams(-2, SportsUtils.toPx(36), 0, SportsUtils.toPx(6), SportsUtils.toPx(6), 0, Gravity.RIGHT | Gravity.TOP));
        tagContainer.setVisibility(View.GONE);
        addView(tagContainer);

        tagText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(-2, -2, SportsUtils.toPx(11), 0, SportsUtils.toPx(11), 0, Gravity.RIGHT | Gravity.TOP), "", null, 24, Color.parseColor("#FFFFFF"));
        tagText.setGravity(Gravity.CENTER);
        tagContainer.addView(tagText);
    }

    /**
     * Fills text and badge from a ScheduleModel. A null or non-ScheduleModel argument leaves the
     * card unchanged.
     */
    public void setData(Object obj)
    {
        LogUtils.d(SportsUtils.moduleTag, "setData obj=" + obj);

        if (obj == null)
            return;

        if (obj instanceof ScheduleModel)
        {
            ScheduleModel data = (ScheduleModel) obj;

            leagueName.setText(data.leageName);
            leagueTitle.setText(data.leagueTitle);
            kdText.setText(data.kdStr);
            // Kickoff time is shown only for state 0 with isShowTime set. Otherwise stateText is
            // shown.
            if (0 == data.matchSate && data.isShowTime)
                statusText.setText(data.matchStartTimeV2);
            else
                statusText.setText(data.stateText);
            // stateColor must be parseable by Color.parseColor, or this call throws. stateFT is
            // scaled by toPx like the layout sizes.
            statusText.setTextColor(Color.parseColor(data.stateColor));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportsUtils.toPx(data.stateFT));

            if (!TextUtils.isEmpty(data.tag))
            {
                tagText.setText(data.tag);
                // A null drawable keeps the container's previous background.
                GradientDrawable drawable = SportsUtils.createBadgeDrawable(data.tag, data.tagColor);
                if (drawable != null)
                {
                    drawable.setCornerRadius(SportsUtils.toPx(4));
                    tagContainer.setBackgroundDrawable(drawable);
                }
                tagContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                tagContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Focus gain stores the current status colour and forces white. Focus loss restores the stored
     * colour, so gain and loss must come in pairs.
     */
    public void onFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            setBackgroundColor(Color.parseColor("#286192"));
            if (focusBackground != null)
                focusBackground.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            if (statusText != null)
            {
                savedTextColor = statusText.getCurrentTextColor();
                statusText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else
        {
            setBackgroundColor(Color.parseColor("#1A3249"));
            if (focusBackground != null)
                focusBackground.setBackgroundColor(Color.parseColor("#00000000"));
            // With no earlier gain, the stored value is 0, which is transparent.
            if (statusText != null)
                statusText.setTextColor(savedTextColor);
            savedTextColor = 0;
        }
    }

    /**
     * Clears all text for reuse. Tag visibility and colours stay until the next setData or focus
     * change.
     */
    public void cleanView()
    {
        LogUtils.d(SportsUtils.moduleTag, "cleanView ");

        if (leagueName != null)
            leagueName.setText("");
        if (leagueTitle != null)
            leagueTitle.setText("");
        if (kdText != null)
            kdText.setText("");
        if (statusText != null)
            statusText.setText("");
        if (tagText != null)
            tagText.setText("");
    }
}
