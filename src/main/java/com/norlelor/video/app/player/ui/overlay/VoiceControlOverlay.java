package com.norlelor.video.app.player.ui.overlay;

import android.os.Bundle;
import android.view.View;

import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.voice.VoicePlayerAction;
import com.norlelor.video.lib.share.voice.VoicePlayerScreenMode;
import com.norlelor.video.lib.share.voice.aidl.VoiceTransClientProvider;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Reports seek and switch actions to the voice client, together with the last recorded seek start
 * and end.
 */
public class VoiceControlOverlay extends Overlay implements IEventInput.OnSeekListener {

	private boolean isFullScreen;
	private boolean voiceEnabled;
	private int seekEndProgress;
	private int seekStartProgress;

	private OverlayContext overlayContext;

	private IVideo currentVideo;

	public void notifyVoiceSwitch(int swithcType) {
		VoicePlayerAction action = null;
		switch (swithcType) {
		// Only 10, 12, 13, 15 and 16 report anything. Both 15 and 16 map to SWITCH_HDR, and other
		// values send nothing.
		case 10:
			action = VoicePlayerAction.SWITCH_DOLBY;
			break;
		case 12:
			action = VoicePlayerAction.SWITCH_DEFINITION;
			break;
		case 13:
			action = VoicePlayerAction.SWITCH_LANGUAGE;
			break;
		case 15:
		case 16:
			action = VoicePlayerAction.SWITCH_HDR;
			break;
		default:
			break;
		}
		if (action != null) {
			VoiceTransClientProvider.getClient().notifyPlayerAction(
					currentVideo.getTvId(), overlayContext.getPlayerManager()
							.getCurrentPosition(), seekEndProgress,
					seekStartProgress,
					isFullScreen ? VoicePlayerScreenMode.FULLSCREEN
							: VoicePlayerScreenMode.WINDOW, action,
					voiceEnabled);
		}
	}

	protected VoiceControlOverlay() {
		super(null);
	}

	@Override
	protected void doShow(int showType, Bundle data) {

	}

	@Override
	protected void doHide(int hideType) {

	}

	@Override
	public void onSeekBegin(View view, int progress) {
		// The start is recorded before notifying, so this report carries the new start together
		// with the previous seek's end.
		seekStartProgress = progress;
		VoiceTransClientProvider.getClient().notifyPlayerAction(
				currentVideo.getTvId(),
				overlayContext.getPlayerManager().getCurrentPosition(),
				seekEndProgress, seekStartProgress,
				isFullScreen ? VoicePlayerScreenMode.FULLSCREEN
						: VoicePlayerScreenMode.WINDOW,
				VoicePlayerAction.SEEK_START, voiceEnabled);
	}

	@Override
	public void onSeekProgressChanged(View view, int progress, int originProgress,
			int pressCount) {

	}

	@Override
	public void onSeekEnd(View view, int progress, int offset) {

		// The end is recorded before notifying, so SEEK_END carries this seek's start and end
		// together.
		seekEndProgress = progress;
		VoiceTransClientProvider.getClient().notifyPlayerAction(
				currentVideo.getTvId(),
				overlayContext.getPlayerManager().getCurrentPosition(),
				seekEndProgress, seekStartProgress,
				isFullScreen ? VoicePlayerScreenMode.FULLSCREEN
						: VoicePlayerScreenMode.WINDOW,
				VoicePlayerAction.SEEK_END, voiceEnabled);
	}

	@Override
	public void onSeekModeChanged(View v, IEventInput.SeekMode seekMode) {
	}

	@Override
	public void onSeekCancel(View v, int seekPosition) {
	}

	@Override
	public void onSeekForbidden(View v, int seekPosition, int type, int toPosition) {
	}

}
