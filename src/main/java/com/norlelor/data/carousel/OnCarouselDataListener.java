/*
 * Generic callback of a carousel request: the data, or an ISdkError.
 */
package com.norlelor.data.carousel;

import com.norlelor.sdk.player.ISdkError;

/**
 * Answer of a carousel data request.
 */
public interface OnCarouselDataListener<T> {
    void onSuccess(T data);

    void onError(ISdkError error);
}
