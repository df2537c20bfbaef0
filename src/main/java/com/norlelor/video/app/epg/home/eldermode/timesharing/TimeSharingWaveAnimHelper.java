package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

/**
 * Supplies the play icon position, item scale and theme ripple colour to the wave animation.
 */
public class TimeSharingWaveAnimHelper implements WaveAnimView.WaveItem
{
    protected TimeSharingPlayWindowView playWindowView;
    protected String theme;
    protected float itemScale;

    public TimeSharingWaveAnimHelper(TimeSharingPlayWindowView timeSharingLiveWindowView)
    {
        playWindowView = timeSharingLiveWindowView;
    }

    public void reset()
    {
        itemScale = 0.0F;
        theme = null;
    }

    /**
     * Reset first so scale and theme from a previously bound item cannot linger.
     */
    public void bindItem(Item item)
    {
        reset();
        theme = getPageTheme(item);
        itemScale = computeItemScale(item);
    }

    public static String getPageTheme(Item item)
    {
        if (null == item)
        {
            return "";
        }
        Card parent = item.getParent();
        if (null == parent)
        {
            return "";
        }
        Page parent2 = parent.getParent();
        if (null == parent2)
        {
            return "";
        }
        return parent2.getTheme();
    }

    /**
     * Falls back to 1.1 with no item or parent. Otherwise the card decides, and
     * TimeSharingPlayCard returns 1.0 for its own two items.
     */
    public static float computeItemScale(Item item)
    {
        Card parent;
        if (null == item || null == (parent = item.getParent()))
        {
            return 1.1f;
        }
        return parent.getItemScale(item);
    }

    @Override
    public float getPlayBtnCenterX()
    {
        // Returns 0 until the window has layout params.
        if (playWindowView.getLayoutParams() == null)
        {
            return 0.0F;
        }
        // Centre is right edge minus half the width. For example, right 300 and width 60 give 270.
        return (float) playWindowView.getPlayIcon().getRight() - (float) playWindowView.getPlayIcon().getWidth() / 2.0F;
    }

    @Override
    public float getPlayBtnCenterY()
    {
        if (playWindowView.getLayoutParams() == null)
        {
            return 0.0F;
        }
        return (float) playWindowView.getPlayIcon().getBottom() - (float) playWindowView.getPlayIcon().getHeight() / 2.0F;
    }

    @Override
    public void hidePlayCuteImage()
    {
    }

    @Override
    public void showPlayCuteImage()
    {
    }

    /**
     * The wave runs only when the icon is visible and has a drawable. getPlayBtn assumes the icon
     * is non-null.
     */
    @Override
    public boolean enableWaveAnim()
    {
        ImageView cornerImage = playWindowView.getPlayIcon();
        return cornerImage != null && cornerImage.getVisibility() == View.VISIBLE && cornerImage.getDrawable() != null;
    }

    @Override
    public Drawable getPlayBtn()
    {
        return playWindowView.getPlayIcon().getDrawable();
    }

    @Override
    public float getItemScale()
    {
        return itemScale;
    }

    @Override
    public int getWaveColor()
    {
        return ThemeManager.getInstance().resolveColor("uk_ripple_cor", theme);
    }
}
