package com.norlelor.video.app.epg.home.component.sports.newlive.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Card for one football fixture: league line, home and guest rows with icon, name and score on the
 * left, and a status column on the right that changes colour with focus.
 */
public class ScheduleFootballView extends FrameLayout
{
    private Context context;
    private TextView leagueTitle;
    private GalaLifecycleImageView homeIcon;
    private TextView homeName;
    private TextView homeScore;
    private GalaLifecycleImageView guestIcon;
    private TextView guestName;
    private TextView guestScore;
    private View focusBackground;
    private TextView statusText;
    private TextView infoText;
    private FrameLayout tagContainer;
    private TextView tagText;
    private int savedTextColor;

    public ScheduleFootballView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public ScheduleFootballView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ScheduleFootballView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Builds every child once. All positions and sizes go through SportsUtils.toPx, so they are
     * design units, and -2 is the value of LayoutParams.WRAP_CONTENT. Child order is draw order,
     * so later children paint over earlier ones.
     */
    public void initView()
    {
        setBackgroundColor(Color.parseColor("#1A3249"));

        leagueTitle = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(304), -2, SportsUtils.toPx(20), SportsUtils.toPx(15), 0, 0, 0), "", null, 26, Color.parseColor("#80FFFFFF"));
        leagueTitle.setEllipsize(TextUtils.TruncateAt.END);
        leagueTitle.setSingleLine();
        addView(leagueTitle);

        homeIcon = new GalaLifecycleImageView(context);
        homeIcon.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(40), SportsUtils.toPx(40), SportsUtils.toPx(20), SportsUtils.toPx(62), 0, 0, 0));
        addView(homeIcon);

        homeName = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(359), -2, SportsUtils.toPx(74), SportsUtils.toPx(64), 0, 0, 0), "", null, 30, Color.parseColor("#EBEBEB"));
        homeName.setEllipsize(TextUtils.TruncateAt.END);
        homeName.setSingleLine();
        addView(homeName);

        homeScore = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(359), -2, SportsUtils.toPx(432), SportsUtils.toPx(64), 0, 0, 0), "", null, 30, Color.parseColor("#EBEBEB"));
        addView(homeScore);

        guestIcon = new GalaLifecycleImageView(context);
        guestIcon.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(40), SportsUtils.toPx(40), SportsUtils.toPx(20), SportsUtils.toPx(114), 0, 0, 0));
        addView(guestIcon);

        guestName = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(304), -2, SportsUtils.toPx(74), SportsUtils.toPx(114), 0, 0, 0), "", null, 30, Color.parseColor("#EBEBEB"));
        guestName.setEllipsize(TextUtils.TruncateAt.END);
        guestName.setSingleLine();
        addView(guestName);

        guestScore = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(304), -2, SportsUtils.toPx(432), SportsUtils.toPx(114), 0, 0, 0), "", null, 30, Color.parseColor("#EBEBEB"));
        addView(guestScore);

        // A 1-wide divider at x=494 separates the team block from the right-hand status column.
        View lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#333F5A"));
        lineView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(1), SportsUtils.toPx(87), SportsUtils.toPx(494), SportsUtils.toPx(62), 0, 0, 0));
        addView(lineView);

        // Fills the right 194-wide column behind the status text. It is transparent until focus is
        // gained, and it is added before statusText so the text draws on top.
        focusBackground = new View(context);
        focusBackground.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(194), SportsUtils.toPx(180), 0, 0, 0, 0, Gravity.RIGHT));
        addView(focusBackground);

        statusText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(194), -2, 0, SportsUtils.toPx(79), 0, 0, Gravity.RIGHT), "", null, 30, Color.parseColor("#FF6600"));
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(statusText);

        infoText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(SportsUtils.toPx(194), -2, 0, SportsUtils.toPx(111), 0, 0, Gravity.RIGHT), "", null, 22, Color.parseColor("#EBEBEB"));
        infoText.setGravity(Gravity.CENTER_HORIZONTAL);

        // Stays hidden until setData receives a non-empty tag.
        tagContainer = new FrameLayout(context);
        tagContainer.setLayoutParams(SportsUtils.createFrameParams(-2, SportsUtils.toPx(36), 0, SportsUtils.toPx(6), SportsUtils.toPx(6), 0, Gravity.RIGHT | Gravity.TOP));
        tagContainer.setVisibility(View.GONE);
        addView(tagContainer);

        tagText = SportsUtils.createTextView(context, SportsUtils.createFrameParams(-2, SportsUtils.toPx(36), SportsUtils.toPx(12), 0, SportsUtils.toPx(12), 0, Gravity.RIGHT | Gravity.TOP), "", null, 24, Color.parseColor("#FFFFFF"));
        tagText.setGravity(Gravity.CENTER);
        tagContainer.addView(tagText);
    }

    /**
     * Fills the card from a ScheduleModel. A null argument or any other type returns early and
     * keeps the old contents and visibility.
     */
    public void setData(Object obj)
    {
        LogUtils.d(SportsUtils.moduleTag, "setData obj=" + obj);

        if (obj == null)
            return;

        if (obj instanceof ScheduleModel)
        {
            ScheduleModel data = (ScheduleModel) obj;

            leagueTitle.setText(data.leagueTitle);

            // The request is started even when the icon url is null. The result arrives later
            // through the callback, not before setData returns.
            final ImageRequest homeIconWrapper = new ImageRequest(data.homeIcon);
            ImageProviderApi.getImageProvider().loadImage(homeIconWrapper, homeIcon, new IImageCallbackV2()
            {
                public void onSuccess(ImageRequest request, Bitmap bitmap)
                {
                    // If the target view is gone, the bitmap reference goes back to the image
                    // provider instead of being dropped.
                    if (homeIcon == null)
                    {
                        ImageUtils.releaseBitmapReference(bitmap);
                        return;
                    }
                    homeIcon.setImageBitmap(bitmap);
                }

                // On a failed load the default team icon is shown, so a missing logo never leaves
                // the slot blank.
                public void onFailure(ImageRequest request, Exception e)
                {
                    if (homeIcon != null)
                        homeIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
                }
            });

            homeName.setText(data.homeName);
            // Appending "" selects the CharSequence overload. A bare int would be read as a string
            // resource id.
            homeScore.setText(data.homeScore + "");

            final ImageRequest guestIconWrapper = new ImageRequest(data.guestIcon);
            ImageProviderApi.getImageProvider().loadImage(guestIconWrapper, guestIcon, new IImageCallbackV2()
            {
                public void onSuccess(ImageRequest request, Bitmap bitmap)
                {
                    if (guestIcon == null)
                    {
                        ImageUtils.releaseBitmapReference(bitmap);
                        return;
                    }
                    guestIcon.setImageBitmap(bitmap);
                }

                public void onFailure(ImageRequest request, Exception e)
                {
                    if (guestIcon != null)
                        guestIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
                }
            });

            guestName.setText(data.guestName);
            guestScore.setText(data.guestScore + "");

            // A state of 0 together with isShowTime shows the kickoff time. Every other state
            // shows stateText.
            if (0 == data.matchSate && data.isShowTime)
                statusText.setText(data.matchStartTimeV2);
            else
                statusText.setText(data.stateText);
            // Color.parseColor throws on a null or unparseable string, so stateColor has to be a
            // valid colour such as "#RRGGBB".
            statusText.setTextColor(Color.parseColor(data.stateColor));
            // stateFT is in design units like the rest of the layout, so it goes through toPx and
            // is applied as raw pixels.
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportsUtils.toPx(data.stateFT));

            if (!TextUtils.isEmpty(data.tag))
            {
                tagText.setText(data.tag);
                GradientDrawable drawable = SportsUtils.createBadgeDrawable(data.tag, data.tagColor);
                // When no drawable is returned, the container keeps its previous background.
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
     * Swaps the card and status column between normal and focused colours. Calls are expected to
     * alternate true and false.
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
                // Keeps the data-driven status colour so that losing focus can put it back.
                savedTextColor = statusText.getCurrentTextColor();
                statusText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else
        {
            setBackgroundColor(Color.parseColor("#1A3249"));
            if (focusBackground != null)
                focusBackground.setBackgroundColor(Color.parseColor("#00000000"));
            // Restores the colour saved on the last gain. After a false with no preceding true,
            // the saved value is 0, which is fully transparent.
            if (statusText != null)
                statusText.setTextColor(savedTextColor);
            savedTextColor = 0;
        }
    }

    /**
     * Blanks all text and removes both icon bitmaps so a reused card shows no stale match. Tag
     * container visibility is left for the next setData to decide.
     */
    public void cleanView()
    {
        LogUtils.d(SportsUtils.moduleTag, "cleanView ");

        if (leagueTitle != null)
            leagueTitle.setText("");
        if (homeIcon != null)
            homeIcon.setImageBitmap(null);
        if (homeName != null)
            homeName.setText("");
        if (homeScore != null)
            homeScore.setText("");
        if (guestIcon != null)
            guestIcon.setImageBitmap(null);
        if (guestName != null)
            guestName.setText("");
        if (guestScore != null)
            guestScore.setText("");
        if (statusText != null)
            statusText.setText("");
        if (infoText != null)
            infoText.setText("");
        if (tagText != null)
            tagText.setText("");
    }

    /**
     * Puts the default team icon into both slots, for example while real icons are not loaded.
     */
    public void cleanImgView()
    {
        LogUtils.d(SportsUtils.moduleTag, "cleanImgView ");
        if (homeIcon != null)
            homeIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
        if (guestIcon != null)
            guestIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
    }

    /**
     * Reloads only the team icons, without touching text or status.
     */
    public void loadImgView(Object obj)
    {
        LogUtils.d(SportsUtils.moduleTag, "loadImgView ");
        if (obj == null)
            return;

        if (obj instanceof ScheduleModel)
        {
            ScheduleModel data = (ScheduleModel) obj;

            // Unlike setData, a null icon url skips the request and leaves the current image, such
            // as the default from cleanImgView.
            if (homeIcon != null && data.homeIcon != null)
            {
                final ImageRequest homeIconWrapper = new ImageRequest(data.homeIcon);
                ImageProviderApi.getImageProvider().loadImage(homeIconWrapper, homeIcon, new IImageCallbackV2()
                {
                    public void onSuccess(ImageRequest request, Bitmap bitmap)
                    {
                        if (homeIcon == null)
                        {
                            ImageUtils.releaseBitmapReference(bitmap);
                            return;
                        }
                        homeIcon.setImageBitmap(bitmap);
                    }

                    public void onFailure(ImageRequest request, Exception e)
                    {
                        if (homeIcon != null)
                            homeIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
                    }
                });
            }

            if (guestIcon != null && data.guestIcon != null)
            {
                final ImageRequest guestIconWrapper = new ImageRequest(data.guestIcon);
                ImageProviderApi.getImageProvider().loadImage(guestIconWrapper, guestIcon, new IImageCallbackV2()
                {
                    public void onSuccess(ImageRequest request, Bitmap bitmap)
                    {
                        if (guestIcon == null)
                        {
                            ImageUtils.releaseBitmapReference(bitmap);
                            return;
                        }
                        guestIcon.setImageBitmap(bitmap);
                    }

                    public void onFailure(ImageRequest request, Exception e)
                    {
                        if (guestIcon != null)
                            guestIcon.setImageResource(R.drawable.xassports_iv_newlive_item_teamicon);
                    }
                });
            }
        }
    }
}
