/*
 * Supplies a log upload's extra information as a map from string keys to string values.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model;

import java.util.Map;

/** Where a log upload's extra information (device, user, problem) come from, as the key-value map the upload core reads. */
public interface UploadInfoSource {
    Map<String, String> toMap();
}
