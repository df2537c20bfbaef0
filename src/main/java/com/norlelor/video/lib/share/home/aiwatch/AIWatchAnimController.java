package com.norlelor.video.lib.share.home.aiwatch;

import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;

public class AIWatchAnimController {

    public void startAnim(AIWatchUtils.AnimType type){

    }

    public void stopAnim(AIWatchUtils.AnimType type){

    }

    public void pauseAnim(AIWatchUtils.AnimType type){

    }

    public void resumeAnim(AIWatchUtils.AnimType type){

    }
}
