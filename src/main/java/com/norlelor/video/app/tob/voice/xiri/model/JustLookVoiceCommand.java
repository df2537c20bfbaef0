package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;
import android.text.TextUtils;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.app.tob.voice.xiri.VoiceCore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IXiriModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose fuzzy words are built from the star value points of the current video. The
 * recognised phrase is dispatched unchanged as the keyword.
 */
public class JustLookVoiceCommand extends CHVoiceCommand implements IXiriModel.IJustLookVoiceCommandModel {
    private static JustLookVoiceCommand INSTANCE;

    public static JustLookVoiceCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (JustLookVoiceCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JustLookVoiceCommand();
                }
            }
        }
        return INSTANCE;
    }

    private JustLookVoiceCommand() {
        TAG = "JustLookVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_just_look";
        this.mCommand.add("$W(just_look)");
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String sever = intent.getStringExtra("just_look");
        LogUtils.d(this.TAG, "onExecute, -->>只看TA  -->> " + sever);
        handleFeedback(voiceFeedback, xiriClient.dispatchKeywords(sever), sever);
    }

    /**
     * Replaces the "just_look" vocabulary. A null or empty list removes the slot. Points without a
     * usable star name add nothing, which can leave an empty list under the slot.
     */
    public void setStarValuePoints(List<IStarValuePoint> starValuePoints) {
        LogUtils.d(this.TAG, "setStarValuePoints, starValuePoints=" + starValuePoints);
        if (starValuePoints == null || starValuePoints.isEmpty()) {
            this.mFuzzyWords.remove("just_look");
        } else {
            ArrayList<String> fuzzyWords = new ArrayList<>();
            for (IStarValuePoint point : starValuePoints) {
                List<IStarValuePoint.SvpStarInfo> svpStarInfoList = point.getSvpStarInfoList();
                if (svpStarInfoList != null && !svpStarInfoList.isEmpty()) {
                    // Only the first star of each point contributes a phrase, so each point adds
                    // at most one word.
                    IStarValuePoint.SvpStarInfo starInfo = svpStarInfoList.get(0);
                    if (starInfo != null && !TextUtils.isEmpty(starInfo.mName)) {
                        // The phrase comes from the vc_just_look string resource formatted with
                        // the star name. It must match the phrase later dispatched in onExecute.
                        String msg = ResourceUtil.getStr(R.string.vc_just_look, starInfo.mName);
                        LogUtils.d(this.TAG, "just look : " + msg);
                        fuzzyWords.add(msg);
                    }
                }
            }
            this.mFuzzyWords.put("just_look", fuzzyWords);
        }
        // Runs on both paths, after the word map has been changed.
        VoiceCore.getInstance().resetScene();
    }
}
