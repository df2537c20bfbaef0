package com.norlelor.video.app.player.ui.Tip;

/**
 * Notified by TipAnimator when slideOutToBottom finishes.
 */
interface AnimationEndListener {
    void onEnd();
}
