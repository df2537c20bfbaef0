package com.norlelor.video.lib.share.project;

import com.norlelor.video.lib.share.project.b.ErrorMessageIdProviderImpl;

/**
 * Gives the string resource id of the network-error message, creating a new
 * ErrorMessageIdProviderImpl on each call.
 */
public class ProjectResProvider {

    public int getNetErrorStringId() {
        return new ErrorMessageIdProviderImpl().getMessageResId();
    }
}
