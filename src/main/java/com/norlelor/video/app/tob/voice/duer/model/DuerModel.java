package com.norlelor.video.app.tob.voice.duer.model;

import android.content.Context;

import com.norlelor.video.app.tob.voice.duer.helper.CustomUserInteractionsHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDuerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base voice model. The constructor calls the overridable initial() and initialActionBarVoice(),
 * so a subclass override runs before the subclass's own field initializers have run.
 */
public class DuerModel
        implements IDuerModel {
    private static final String TAG = "DuerModel";
    protected List<String> mActionBarList = new ArrayList();
    protected String mModelName;

    protected boolean mIsPaused;

    public DuerModel() {
        initial();
        initialActionBarVoice();
    }

    public void initial() {
    }

    protected void initialActionBarVoice() {
        List<ActionBarItemInfo> itemInfos = ActionBarDataFactory.buildActionBarData();
        // A VIP item adds both the renew and the open VIP names instead of its own name, so the
        // list can be longer than the item list.
        for (ActionBarItemInfo item : itemInfos) {
            if (item.getActionType() != ActionBarType.VIP) {
                this.mActionBarList.add(item.getName());
            } else {
                this.mActionBarList.add(ActionBarDataFactory.TOP_BAR_TIME_NAME_RENEW_VIP);
                this.mActionBarList.add(ActionBarDataFactory.TOP_BAR_TIME_NAME_OPEN_VIP);
            }
        }
        LogUtils.d(TAG, new Object[]{ "initialActionBarVoice, actionBarList : " + this.mActionBarList });
    }

    /**
     * Each name maps to itself. If a name appears twice in the list, the map keeps one entry for
     * it.
     */
    protected Map<String, String> getActionBarVoiceMap() {
        Map<String, String> mutilModeDialogItemVoiceMap = new HashMap<>();
        for (String actionName : mActionBarList) {
            LogUtils.d(TAG, new Object[]{ "getActionBarVoiceMap-> actionName = " + actionName });
            mutilModeDialogItemVoiceMap.put(actionName, actionName);
        }
        return mutilModeDialogItemVoiceMap;
    }

    public void buildAndSendCustomUserInteractions(Context activity) {
    }

    public String getNameByKey(String key) {
        return null;
    }

    @Override
    public void onActivityPause(Context activity) {
        LogUtils.d(TAG, new Object[]{ "onActivityPause, mIsPaused = " + this.mIsPaused });
        // The flag makes the next resume rebuild and resend the interactions that are disabled
        // here.
        this.mIsPaused = true;
        CustomUserInteractionsHelper.disableInteractions(activity);
    }

    @Override
    public void onActivityDestroy(Context activity) {
    }

    @Override
    public void onActivityResume(Context activity) {
        LogUtils.d(TAG, new Object[]{ "onActivityResume, mIsPaused = " + this.mIsPaused });
        // The rebuild happens only after a pause. The first resume after construction sends
        // nothing, because mIsPaused starts false.
        if (this.mIsPaused) {
            buildAndSendCustomUserInteractions(activity);
            this.mIsPaused = false;
        }
    }

    public String getModelName() {
        return this.mModelName;
    }

    protected boolean isEmpty(String text) {
        return (text == null) || (text.isEmpty());
    }
}
