package com.norlelor.video.lib.share.ifimpl.stub;

/**
 * Has no members, so instances carry no state and no behavior.
 */
public class EmptyServiceImpl {
}
