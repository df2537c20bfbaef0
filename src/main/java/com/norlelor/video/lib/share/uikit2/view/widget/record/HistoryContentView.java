package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.lib.share.tileui.TileFinder;
import com.norlelor.video.lib.share.uikit2.utils.StyleNameResolver;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;

public class HistoryContentView extends BaseItemView {

    public static class LongHistoryItemModel {
        public String mTitle;
        public String mDesc;

        public int mPercent;
    }

    public HistoryContentView(Context context) {
        super(context);

    }

    public void setStyleWithTheme(String skinEndsWith) {
        String styleName = StyleNameResolver.resolveStyleName("historycontent", skinEndsWith);
        setStyle(styleName);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the key down of CENTER or ENTER triggers a click, and it is consumed. The matching
        // key up and all other keys go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * show the view when there is no data in history list
     */
    public void setEmptyUI() {
        TextTile mTitle = TileFinder.get_ID_TITLE(this);
        TextTile mDesc = getTextTile("ID_DESC");
        ImageTile mImage = TileFinder.get_ID_IMAGE(this);
        if (mTitle != null) {
            mTitle.setText("");
        }
        if (mDesc != null) {
            mDesc.setText("");
        }

        if (mImage != null) {
            // The empty and filled states set opposite image visibility values (0 here, -2 in
            // setData). Each state must therefore set the image itself rather than rely on the
            // previous state.
            mImage.setVisibility(Tile.VISIBLE);
        }
    }

    public void setData(HistoryContentView.LongHistoryItemModel data) {

        // A null model leaves the previous texts and image untouched.
        if (data != null) {
            TextTile mTitle = TileFinder.get_ID_TITLE(this);
            TextTile mDesc = getTextTile("ID_DESC");
            ImageTile mImage = TileFinder.get_ID_IMAGE(this);
            if (mTitle != null) {
                mTitle.setText(data.mTitle);
                // The title doubles as the accessibility description, and is set only when a title
                // tile exists.
                setContentDescription(data.mTitle);
            }
            if (mDesc != null) {
                mDesc.setText(data.mDesc);
            }

            if (mImage != null) {
                mImage.setVisibility(Tile.GONE);
            }
        }
    }
}
