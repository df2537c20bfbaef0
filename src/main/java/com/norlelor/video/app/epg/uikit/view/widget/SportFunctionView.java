package com.norlelor.video.app.epg.uikit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * A function entry tile. Type 1 and type 2 choose the icons, title and margins. Any other type
 * gets empty text, null images and zero margins.
 */
public class SportFunctionView extends BaseItemView {
    private int type;
    private ImageTile iconTile;
    private TextTile titleTile;

    public SportFunctionView(Context context, int type) {
        super(context);
        setStyle("sport_func");
        this.type = type;
        initUI();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter or centre on key down becomes a click and is consumed. All other events go through
        // the normal dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initUI() {
        ImageTile iconTile = getIconView();
        TextTile titleTile = getTitleView();

        Drawable focusedDrawable = null;
        Drawable unfocusedDrawable = null;
        String titleText = "";
        if (type == 1) {
            focusedDrawable = ResourceUtil.getDrawable(R.drawable.epg_sport_shop_focus);
            unfocusedDrawable = ResourceUtil.getDrawable(R.drawable.epg_sport_shop_unfocus);
            titleText = ResourceUtil.getStr(R.string.epg_sport_shop);
        } else if (type == 2) {
            focusedDrawable = ResourceUtil.getDrawable(R.drawable.epg_sport_coupon_focus);
            unfocusedDrawable = ResourceUtil.getDrawable(R.drawable.epg_sport_coupon_unfocus);
            titleText = ResourceUtil.getStr(R.string.epg_sport_coupon);
        }

        if (iconTile != null) {
            iconTile.setImage(unfocusedDrawable);
            // These copies are needed because the originals are reassigned, so they are not
            // effectively final and cannot be captured by the anonymous listener.
            Drawable finalFocusedDrawable = focusedDrawable;
            Drawable finalUnfocusedDrawable = unfocusedDrawable;
            iconTile.setOnFocusChangeListener(new Tile.OnFocusChangeListener() {
                @Override
                public boolean onFocusChange(Tile tile, boolean isFocus, int direction) {
                    ImageTile img = (ImageTile) tile;
                    if (isFocus) {
                        img.setImage(finalFocusedDrawable);
                    } else {
                        img.setImage(finalUnfocusedDrawable);
                    }
                    return false;
                }
            });
        }
        if (titleTile != null) {
            titleTile.setText(titleText);
        }
        // Must run after getIconView() and getTitleView(), which fill the fields that
        // setupMargins() reads.
        setupMargins();
    }

    private void setupMargins() {
        int iconLeft = 0;
        int titleLeft = 0;
        if (type == 1) {
            iconLeft = ResourceUtil.getPx(76);
            titleLeft = ResourceUtil.getPx(53);
        } else if (type == 2) {
            iconLeft = ResourceUtil.getPx(97);
            titleLeft = ResourceUtil.getPx(53);
        }

        // The fields stay null if the style has no tile with that id, so the margins are skipped.
        if (iconTile != null) {
            iconTile.getLayoutParams().leftMargin = iconLeft;
        }
        if (titleTile != null) {
            titleTile.getLayoutParams().leftMargin = titleLeft;
        }
    }

    private ImageTile getIconView() {
        if (iconTile == null) {
            iconTile = getImageTile("ID_IMAGE");
        }
        return iconTile;
    }

    private TextTile getTitleView() {
        if (titleTile == null) {
            titleTile = getTextTile("ID_TITLE");
        }
        return titleTile;
    }
}
