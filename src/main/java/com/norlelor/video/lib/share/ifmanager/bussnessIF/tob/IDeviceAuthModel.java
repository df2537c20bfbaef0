/*
 * A one-question view of ToB device authorisation: succeeded or not.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

/**
 * The device authorisation of a ToB build (IToBManager.getDeviceAuthModel).
 */
public interface IDeviceAuthModel {
    boolean isDevAuthSuccess();
}
