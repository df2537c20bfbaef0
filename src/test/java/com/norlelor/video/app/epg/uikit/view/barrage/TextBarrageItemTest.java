package com.norlelor.video.app.epg.uikit.view.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextBarrageItemTest {

    /**
     * A barrage item shows the style its factory was given the way the short-video info card sets
     * it: background, gravity, one line, text size and colour, the padding inside the background
     * and the margins around it.
     */
    @Test
    public void itemTakesTheFactoryStyle() {
        Context context = RuntimeEnvironment.getApplication();
        BarrageLayout<String> layout = new BarrageLayout<>(context);
        layout.getItemLayout().measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        BarrageItemFactory factory = new BarrageItemFactory(layout);
        factory.getStyle().setBackgroundResource(R.drawable.epg_sl_video_info_barrage_item_bg);
        factory.getStyle().setGravity(Gravity.CENTER_VERTICAL);
        factory.getStyle().setPadding(18, 12, 18, 12);
        factory.getStyle().setMargins(10, 0, 10, 0);
        factory.getStyle().setMaxLines(1);
        factory.getStyle().setTextSize(26f);
        factory.getStyle().setTextColor(Color.RED);

        TextBarrageItem item = factory.createItem("reason");
        TextView text = item.textView;

        assertNotNull(text.getBackground());
        assertEquals(Gravity.CENTER_VERTICAL, text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(1, text.getMaxLines());
        assertEquals(26f, text.getTextSize(), 0.01f);
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(18, text.getPaddingLeft());
        assertEquals(12, text.getPaddingTop());
        assertEquals(500 - 10 - 10, text.getMaxWidth());
        assertEquals(10, item.layoutParams.leftMargin);
    }
}
