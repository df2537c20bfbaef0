package com.norlelor.video.lib.share.ifimpl.netdiagnose.playback;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;

/**
 * Runs playback diagnostics for an album or a default video, reports progress through the
 * callback, and uploads logs.
 */
public interface PlayDiagnose
{
    void checkDefPlay();
    void checkPlay(Context context, Album mAlbum, JNDFileType typeFile, int muilt, boolean isVipUser, String cookie, String uid, String type, int effect);
    void sendLog(String strLog);
    void cancel();
    boolean isRunning();
    void setCallback(PlayDiagnoseCallback callback);
}
