package com.norlelor.video.lib.share.plugincentor;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.GlobalFlags;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class ApkTestWatermark {
    /**
     * 显示水印
     */
    public static void showApkTestWatermark(final Activity activity) {
        // Only APK test builds get the overlay; other builds return without touching the UI.
        if (AppRuntimeEnv.get().isApkTest()) {
            // Views may only be added on the UI thread. The activity must still have a window when
            // this runs.
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                    TextView textView = new TextView(activity);
                    // The color shows GlobalFlags.enabled: red when set, green otherwise.
                    if (GlobalFlags.enabled) {
                        textView.setTextColor(Color.RED);
                    } else {
                        textView.setTextColor(Color.GREEN);
                    }
                    // Three values joined by underscores; the last is the project's build version
                    // string.
                    String watermark = String.format("%s_%s_%s", "Mon Aug 31 15:53:37 2020", "5e9f3093", Project.getInstance().getBuild().getVersionString());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_14dp));
                    textView.setText(watermark);
                    root.addView(textView);
                }
            });
        }
    }
}
