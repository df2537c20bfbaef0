package com.norlelor.video.player.player;

import android.content.Context;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.player.feature.interact.player.InteractSceneHelper;
import com.norlelor.video.player.live.LivePlayer;
import com.norlelor.video.player.strategy.CarouselPlayer;

public class PlayerFactory {

	/**
	 * Flags are checked in order and the first true one wins. For example, carousel plus interact
	 * gives a CarouselPlayer.
	 */
	public IMediaPlayer createPlayer(Context context, Parameter parameter) {
		// A null parameter falls back to a plain UniPlayer.
		if(parameter == null){
			return new UniPlayer(context, parameter);
		}
		
		if (parameter.getBoolean("b_carousel_to_vod", false)) {
			return new CarouselPlayer(new UniPlayer(context, parameter));
		}
		
		if(parameter.getBoolean("b_live_trailer",false)){
			return new LivePlayer(context, parameter);
		}
		
		if(parameter.getBoolean("b_interact_video", false)){
			return new InteractSceneHelper(context, parameter);
		}
		
		return new UniPlayer(context, parameter);

	}

}
