/*
 * Base of the EPG voice actions. A subclass gives the string resource of its keyword and an
 * execute step, and createVoiceActions turns them into a single voice action whose runnable runs
 * execute and logs whether it was handled. The context and delay go to ShareVoiceAction; mContext
 * is kept to read the keyword and for subclasses to open pages with.
 */
package com.norlelor.video.app.epg.voice.action;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.voice2.action.ShareVoiceAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice action of the EPG: one keyword (the default text, more come from the voice arrays)
 * that runs execute when spoken.
 */
public abstract class BaseVoiceAction extends ShareVoiceAction {
    protected Context mContext;

    public BaseVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract int getDefaultTextResId();

    /**
     * Runs when the keyword is spoken; its result is only logged here.
     */
    protected abstract boolean execute();

    @Override
    protected List<AbsVoiceAction> createVoiceActions() {
        List<AbsVoiceAction> actions = new ArrayList<AbsVoiceAction>();
        // Read once while the list is built, so the keyword follows the context's resources at
        // that moment.
        final String keyword = mContext.getString(getDefaultTextResId());
        actions.add(CreateInterfaceTools.createVoiceCommon().createAction(keyword, new Runnable() {
            @Override
            public void run() {
                LogUtils.i("voice/BaseVoiceAction", "voice keyword ", keyword, ", handled = ", execute());
            }
        }, KeyWordType.DEFAULT));
        return actions;
    }
}
