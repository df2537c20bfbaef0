package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.voice.aidl.VoiceTransClientProvider;

public class PluginDetailProcessor extends BaseProcessor{
    public PluginDetailProcessor() {
    }

    @Override
    public String getPath() {
        return "/opr/plugin/detail";
    }

    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        postcard.withFlags(335544320);

        checkNetwork(context, postcard, tag);

        // The voice report is sent even if checkNetwork intercepted the postcard. A null or empty
        // report is skipped.
        if (tag instanceof Item) {
            String userActionReport = ((Item) tag).getModel().getMyTags().getTag("voiceUserActionReport", String.class);
            if (userActionReport != null && !userActionReport.isEmpty()) {
                LogUtils.d("ScnPluginDetailProcessor", new Object[]{"userActionReport = ", userActionReport});
                VoiceTransClientProvider.getClient().sendMessageWithExtra("searchResultData", userActionReport, "");
            }
        }
    }
}
