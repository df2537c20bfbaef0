/*
 * Supplies a log upload's options as a map from string keys to string values.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model;

import java.util.Map;

/** Where a log upload's upload options (what to send and how) come from, as the key-value map the upload core reads. */
public interface UploadOptionSource {
    Map<String, String> toMap();
}
