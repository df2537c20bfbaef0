/*
 * One helper serves one source type and links to the player only through replaceable fields:
 * setters attach the playback controller, input handler, command registry and voice action
 * provider, and release drops them all. Phone keys pass straight to the input handler, while seeks
 * and voice commands are moved to the main thread before they reach the player. The voice state is
 * written only by the state callbacks, reset and release. It is volatile so that a read on another
 * thread sees the last value written.
 */
package com.norlelor.video.app.player.multievent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.app.player.controller.PlayerController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.CommandRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.DlnaKeyEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenInputHandler;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.player.ISceneActionData;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VoiceActionProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The player's end of phone casting and voice control (IPlayerProvider.createMultiEventHelper;
 * the app's MultiScreenDelegate hands the phone's input here): remote keys go to the player's
 * input (AbsPresenter sets its PlayerController as the multi-screen listener), time seeks to the
 * same controller, voice text to the commands the voice action provider (SceneActionProvider)
 * registers, position queries to the playback controller (MultiEventWrapper), whose state
 * reports this helper follows as the voice state.
 */
public class MultiEventHelper implements VoiceDlnaController, MultiScreenStateListener {

    /**
     * These are the states getVoiceState returns; the callbacks below move between them, so
     * onAdStarted gives 3 and onAdEnd gives 1.
     */
    public static final int VOICE_STATE_IDLE = 0;
    public static final int VOICE_STATE_PLAYING = 1;
    public static final int VOICE_STATE_PAUSED = 2;
    public static final int VOICE_STATE_AD = 3;
    public static final int VOICE_STATE_ERROR = 4;

    private final String tag = "Player/MultiEventHelper@" + Integer.toHexString(hashCode());
    private final SourceType sourceType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Context> contextRef;
    private PlaybackController playbackController;
    private MultiScreenInputHandler inputHandler;
    private CommandRegistry commandRegistry;
    private VoiceActionProvider voiceActionProvider;
    /**
     * Voice is on by default. When it is off, commands are refused and voice action lists pass
     * through unchanged.
     */
    private boolean voiceEnabled = true;
    private volatile int voiceState = VOICE_STATE_IDLE;

    public MultiEventHelper(SourceType sourceType) {
        this.sourceType = sourceType;
        LogUtils.d(tag, "new MultiEventHelper sourceType=", sourceType);
    }

    @Override
    public void bindContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /** Drops the player: the playback controller stops reporting here and no input is passed on. */
    @Override
    public void release() {
        LogUtils.d(tag, "release");
        if (playbackController != null) {
            playbackController.setVideoData(null);
        }
        playbackController = null;
        inputHandler = null;
        voiceActionProvider = null;
        commandRegistry = null;
        // The state is reset so a later query reads idle rather than the last player's state.
        voiceState = VOICE_STATE_IDLE;
    }

    @Override
    public void setPlaybackController(PlaybackController controller) {
        // Only a different controller is detached; passing the same controller again keeps it
        // attached and sets this helper on it once more.
        if (playbackController != null && playbackController != controller) {
            playbackController.setVideoData(null);
        }
        playbackController = controller;
        // A null controller leaves the helper without a player, and getCurrentTime then returns 0.
        if (controller != null) {
            controller.setVideoData(this);
        }
    }

    @Override
    public void setMultiScreenListener(MultiScreenInputHandler handler) {
        this.inputHandler = handler;
    }

    @Override
    public void setMultiScreenCallback(CommandRegistry callbacks) {
        this.commandRegistry = callbacks;
    }

    @Override
    public void setVoiceActionProvider(VoiceActionProvider helper) {
        this.voiceActionProvider = helper;
    }

    @Override
    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
    }

    /** Number keys from the phone: the player has no action for them. */
    @Override
    public boolean isSupportedKey(int keyCode) {
        return false;
    }

    /** A seek from the phone to a time (ms). */
    @Override
    public boolean checkPosition(long position) {
        LogUtils.d(tag, "seek from phone to ", position);
        // Negative positions are refused, and seeking needs the input handler to be a
        // PlayerController; any other handler, or none, gives false.
        if (position < 0 || !(inputHandler instanceof PlayerController)) {
            return false;
        }
        final PlayerController controller = (PlayerController) inputHandler;
        // The position is clamped to the int range, so 3,000,000,000 ms becomes 2,147,483,647.
        final int target = (int) Math.min(position, Integer.MAX_VALUE);
        // The seek runs on the main thread; true means it was accepted, not that it has finished.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                controller.seekTo(target, -1);
            }
        });
        return true;
    }

    /** A remote key from the phone: a press (FLING) or a held key (SCROLL), both one step. */
    @Override
    public boolean dispatchDlnaKey(DlnaKeyEvent event, MSMessage.KeyKind keyKind) {
        LogUtils.d(tag, "dispatchDlnaKey ", event, " ", keyKind);
        // The field is copied to a local so the null check and the call use the same handler, even
        // if release clears the field meanwhile.
        final MultiScreenInputHandler handler = inputHandler;
        if (handler == null || keyKind == null) {
            return false;
        }
        // The event itself is only logged; the handler decides by the key kind alone.
        return handler.handleKey(keyKind);
    }

    /** Voice text: runs the command the voice action provider registered under that text. */
    @Override
    public boolean handleVoiceCommand(String command) {
        if (!voiceEnabled || command == null) {
            return false;
        }
        CommandRegistry registry = commandRegistry;
        // With no registry set but a provider present, a fresh registry is made for this call only
        // and handed to the provider to fill. It is not stored, so this repeats for every command
        // until setMultiScreenCallback sets one.
        if (registry == null && voiceActionProvider != null) {
            registry = new CommandRegistry();
            voiceActionProvider.setMultiScreenCallback(registry);
        }
        // An unknown text finds no runnable, so the method returns false.
        Runnable runnable = registry != null ? registry.getRunnable(command) : null;
        LogUtils.d(tag, "handleVoiceCommand ", command, " -> ", runnable);
        if (runnable == null) {
            return false;
        }
        // The command runs at once if already on the main thread and is posted otherwise; true
        // means a command was found, not that it has run.
        runOnMain(runnable);
        return true;
    }

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions) {
        // Without voice or a provider, the list comes back as given.
        if (!voiceEnabled || voiceActionProvider == null) {
            return actions;
        }
        return voiceActionProvider.filterVoiceActions(actions);
    }

    /**
     * Adds the provider's scene actions (episodes, skipping head and tail, single loop,
     * definition), each under the keyword the voice commands send for it.
     */
    @Override
    public List<AbsVoiceAction> mapVoiceActions(List<AbsVoiceAction> actions) {
        if (!voiceEnabled || voiceActionProvider == null) {
            return actions;
        }
        // Actions are added to the list passed in and the same list is returned, so the caller's
        // list must be modifiable.
        for (ISceneActionData scene : voiceActionProvider.getSceneActions()) {
            String keyword = keywordOf(scene);
            // Scenes whose type has no keyword are skipped.
            if (keyword != null) {
                actions.add(CreateInterfaceTools.createVoiceCommon().createAction(keyword, scene.getAction(), KeyWordType.DEFAULT));
            }
        }
        return actions;
    }

    private static String keywordOf(ISceneActionData scene) {
        // Each scene type maps to one fixed keyword text; any other type gives null, which leaves
        // it out of the action list.
        switch (scene.getSceneType()) {
            case NEXT_VIDEO:
                return "下一集";
            case PRE_VIDEO:
                return "上一集";
            case LAST_VIDEO:
                return "最后一集";
            case SELECT_EPISODE:
                // The first scene param is placed between the two fixed characters, so the scene
                // needs at least one param.
                return "第" + scene.getSceneInfo().params[0] + "集";
            case ON_SKIP_TAIL:
                return "开启跳过片头片尾";
            case OFF_SKIP_TAIL:
                return "关闭跳过片头片尾";
            case ON_SINGLE_LOOP:
                return "开启单片循环";
            case OFF_SINGLE_LOOP:
                return "关闭单片循环";
            case HIGHER_DEFINITION:
                return "提高清晰度";
            case LOWER_DEFINITION:
                return "降低清晰度";
            default:
                return null;
        }
    }

    /** The play position (ms), 0 without a player. */
    @Override
    public long getCurrentTime() {
        PlaybackController controller = playbackController;
        // Negative controller positions are reported as 0, so -1 gives 0.
        return controller != null ? Math.max(0, controller.getPosition()) : 0;
    }

    @Override
    public void clearVoiceState() {
        voiceState = VOICE_STATE_IDLE;
    }

    @Override
    public int getVoiceState() {
        return voiceState;
    }

    // ---- the player's state (MultiEventWrapper reports it) --------------------------------

    @Override
    public void onAdStarted(boolean isAd) {
        // Any ad start sets the ad state, whatever isAd holds.
        voiceState = VOICE_STATE_AD;
    }

    @Override
    public void onAdEnd() {
        // An ad end moves straight to playing; a pause after that comes through onPaused.
        voiceState = VOICE_STATE_PLAYING;
    }

    @Override
    public void onPlaying() {
        voiceState = VOICE_STATE_PLAYING;
    }

    @Override
    public void onPaused() {
        voiceState = VOICE_STATE_PAUSED;
    }

    @Override
    public void onStopped() {
        // A stop returns to idle, the same state as before any play and after release.
        voiceState = VOICE_STATE_IDLE;
    }

    @Override
    public void onError(IVideo video, ISdkError error) {
        // The error state stays until another state callback or clearVoiceState replaces it.
        voiceState = VOICE_STATE_ERROR;
    }

    /**
     * Seeks and stream changes leave the voice state as it is.
     */
    @Override
    public void onSeekCompleted() {
    }

    @Override
    public void onBitStreamChanged(BitStream current, List<BitStream> options) {
    }

    /** The player is switching to that stream already (SwitchBitStreamHelper reports it here). */
    @Override
    public void onBitStreamSwitch(BitStream target) {
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs in place, so it has finished before the caller
        // returns; from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
