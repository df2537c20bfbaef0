/*
 * Gives a RoundImageView a bitmap, then changes its border colour, and checks that its drawable
 * still holds the very same bitmap object.
 */
package com.norlelor.video.widget;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;

/** A round image given a bitmap, then a new border colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundImageViewTest {

    @Test
    public void borderColorKeepsTheBitmapShown() {
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(bitmap);
        // Sets an opaque red in ARGB, and this change must leave the original bitmap in the
        // drawable.
        view.setBorderColor(0xFFFF0000);

        // assertSame checks identity, so a copy of the bitmap would fail. The cast expects the
        // drawable to be a RoundDrawable.
        assertSame(bitmap, ((RoundDrawable) view.getDrawable()).getBitmap());
    }
}
