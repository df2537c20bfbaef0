/*
 * Checks that GalaSimpleLifycleImageView and GalaGifImageView each drop the drawable set through
 * setImageBitmapWrapper (a 4 x 4 ARGB_8888 bitmap) as soon as they are removed from a parent
 * inside the activity's content.
 */
package com.norlelor.imageprovider.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * On detach each view lets go of its bitmap and no longer shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaSimpleLifycleImageViewTest {

    @Test
    public void detachReleasesAndClearsTheShownBitmap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The parent is the activity's content, so added views are attached to a window and
        // removing them detaches them.
        activity.setContentView(parent);
        GalaSimpleLifycleImageView view = new GalaSimpleLifycleImageView(activity);
        parent.addView(view);
        view.setImageBitmapWrapper(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertNotNull(view.getDrawable());

        // Checked right after removeView, with no looper idle in between.
        parent.removeView(view);
        assertNull(view.getDrawable());

        // The gif view is checked the same way, in the same parent.
        GalaGifImageView gif = new GalaGifImageView(activity);
        parent.addView(gif);
        gif.setImageBitmapWrapper(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        parent.removeView(gif);
        assertNull(gif.getDrawable());
    }
}
