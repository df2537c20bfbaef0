package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Single entry point for building an IVideo. Implementations pick the concrete type per
 * SourceType.
 */
public interface VideoFactory {
	/**
	 * create a IVideo instance with specified SourceType
	 * @param sourceType video source
	 * @param album an Album instance used to initialize the IVideo
	 * @return a IVideo instance
	 */
	IVideo create(SourceType sourceType, Album album);
}
