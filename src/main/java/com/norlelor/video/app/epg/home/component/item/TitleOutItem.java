package com.norlelor.video.app.epg.home.component.item;

import android.view.View;

import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.app.epg.home.component.item.corner.ItemCornerHelper;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Binds the title text, corner badges, background selector and wave animation params on every
 * bind.
 */
public class TitleOutItem extends BaseStandardItem {
    public TitleOutItem(int layoutIndex) {
        super(layoutIndex);
    }

    private TextTile titleView;
    private String titleText;
    private ItemCornerHelper cornerHelper;
    public boolean cornerEnabled = false;

    @Override
    protected void onBind() {
        bindTitle();
        updateCorner();
        title.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.share_item_rect_selector_detail_activity));
        title.attachWaveAnimParam();
    }

    private void updateCorner() {
        // cornerHelper is created in initViews, so a bind before that skips the corners.
        if (cornerHelper != null) {
            cornerHelper.setItemData(TAG);
            // cornerEnabled defaults to false, which picks refreshCorners. Setting it to true
            // switches to updateCorners.
            if (cornerEnabled) {
                cornerHelper.updateCorners();
            } else {
                cornerHelper.refreshCorners();
            }
        }
    }

    private void bindTitle() {
        titleText = TAG.getTitle();
        titleView.setText(titleText);
        // The title text also serves as the accessibility content description.
        title.setContentDescription(titleText);
    }

    @Override
    protected void initViews() {
        context = title.getCoreImageView();
        context.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        titleView = title.getTitleView();
        cornerHelper = new ItemCornerHelper(title);
    }

    @Override
    String getItemName() {
        return "TitleOutItem";
    }

    @Override
    protected void bindFocusListener() {
        // Wraps the listener already installed so its focus handling keeps running. Calling this
        // again wraps the wrapper.
        final View.OnFocusChangeListener listener = title.getOnFocusChangeListener();
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }


}
