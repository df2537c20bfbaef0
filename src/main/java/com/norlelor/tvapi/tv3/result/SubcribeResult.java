/*
 * An api result that tells whether the user follows an album.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Whether the user follows (subscribed to) an album.
 */
public class SubcribeResult extends ApiResult {
    /**
     * False when the answer has no value for it, because that is the default for a Java boolean
     * field.
     */
    public boolean isFollowed;
}
