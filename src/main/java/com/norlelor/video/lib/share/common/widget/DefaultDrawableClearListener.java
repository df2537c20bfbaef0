package com.norlelor.video.lib.share.common.widget;

import android.graphics.drawable.Drawable;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.video.widget.MyImageView;

/**
 * Shared stateless instance for tiles and image views; when a drawable is cleared, releases the
 * reference on its bitmap.
 */
public class DefaultDrawableClearListener
        implements Tile.OnDrawableClearListener, MyImageView.OnDrawableClearListener {

    private static DefaultDrawableClearListener INSTANCE = new DefaultDrawableClearListener();

    private DefaultDrawableClearListener() {}

    public static DefaultDrawableClearListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onDrawableClear(Drawable drawable) {
        ImageUtils.releaseBitmapReference(ImageUtils.getBitmapFromDrawable(drawable));
    }
}
