package com.norlelor.video.app.epg.home.component.item;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Feeds a SmallWindowView's play icon, the bound item's scale and the page's theme color to the
 * wave animation. bind fills the state and reset clears it.
 */
public class WaveAnimDelegate implements WaveAnimView.WaveItem {
    protected SmallWindowView view;
    protected float itemScale;
    protected String theme;
    /**
     * An 84-pixel square at the origin, with its size converted through ResourceUtil.getPx. It is
     * one shared static instance.
     */
    public static final Rect iconBounds = new Rect(0, 0, ResourceUtil.getPx(84), ResourceUtil.getPx(84));

    public WaveAnimDelegate(SmallWindowView view) {
        this.view = view;
    }

    public void reset() {
        itemScale = 0f;
        theme = null;
    }

    public void bind(Item data) {
        reset();
        theme = getPageTheme(data);
        itemScale = findItemScale(data);
    }

    /**
     * Returns an empty string when the item, its card or the card's page is absent. Otherwise it
     * returns whatever the page reports.
     */
    public static String getPageTheme(Item data) {
        String theme = "";
        if (data != null) {
            Card card = data.getParent();
            if (card != null) {
                Page page = card.getParent();
                if (page != null) {
                    theme = page.getTheme();
                }
            }
        }
        return theme;
    }

    /**
     * Falls back to 1.1 when there is no item or no parent card.
     */
    public static float findItemScale(Item data) {
        float scale = 1.1f;
        if (data != null) {
            Card card = data.getParent();
            if (card != null) {
                scale = card.getItemScale(data);
            }
        }
        return scale;
    }

    @Override
    public float getPlayBtnCenterX() {
        // Returns 0 until the view has layout params.
        if (view.getLayoutParams() == null) {
            return 0;
        }
        // This is the icon's horizontal center. For example, right = 200 and width = 84 give 158.
        return view.getPlayIcon().getRight() - view.getPlayIcon().getWidth() / 2f;
    }

    @Override
    public float getPlayBtnCenterY() {
        if (view.getLayoutParams() == null) {
            return 0;
        }
        return view.getPlayIcon().getBottom() - view.getPlayIcon().getHeight() / 2f;
    }

    @Override
    public boolean enableWaveAnim() {
        // The wave runs only for a play icon that exists, is visible and has a drawable.
        ImageView playIcon = view.getPlayIcon();
        return playIcon != null
                && playIcon.getVisibility() == View.VISIBLE
                && playIcon.getDrawable() != null;
    }

    @Override
    public void showPlayCuteImage() {
    }

    @Override
    public void hidePlayCuteImage() {
    }

    @Override
    public float getItemScale() {
        return itemScale;
    }

    @Override
    public int getWaveColor() {
        return ThemeManager.getInstance().resolveColor("uk_ripple_cor", theme);
    }

    @Override
    public Drawable getPlayBtn() {
        return view.getPlayIcon().getDrawable();
    }
}
