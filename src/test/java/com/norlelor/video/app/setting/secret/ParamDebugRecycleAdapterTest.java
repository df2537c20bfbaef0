/*
 * Binds one text parameter row through ParamDebugRecycleAdapter and moves focus into and out of
 * its edit field without typing. It then checks that the model's stored result is unchanged. The
 * stored value contains a colon, and the row must keep it exactly as stored.
 */
package com.norlelor.video.app.setting.secret;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.gitvfoxconn.video.R;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.share.apkchannel.test.ParamDebugModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The secret settings' parameter rows keep what is stored until the user edits it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParamDebugRecycleAdapterTest {

    /** A text parameter whose value holds a colon keeps it when its field is left unedited. */
    @Test
    public void unchangedTextWithColonKeepsStoredResult() {
        // A set-up activity gives the row a real context and window, which it needs in order to
        // take and lose focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ParamDebugModel model = new ParamDebugModel("APK_PUSH_HOST", "push host", null, "http://10.0.0.1:8080");
        Map<String, ParamDebugModel> map = new LinkedHashMap<>();
        map.put(model.getParamName(), model);
        ParamDebugRecycleAdapter adapter = new ParamDebugRecycleAdapter(activity);
        adapter.loadModels(map);
        // Position 0 binds the only model loaded from the map.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // The item view is attached to the parent so that its edit field can take focus.
        parent.addView(holder.itemView);
        EditText edit = (EditText) holder.itemView.findViewById(R.id.a_setting_edit_param_debug_item_result);

        // Gaining and then losing focus runs the field's focus handling, the same path taken when
        // a user leaves the field, without changing its text.
        edit.requestFocus();
        edit.clearFocus();

        assertEquals("http://10.0.0.1:8080", model.getParamResult());
    }
}
