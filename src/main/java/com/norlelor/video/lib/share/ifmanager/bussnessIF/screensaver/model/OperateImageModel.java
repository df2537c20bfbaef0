/*
 * A serializable holder pairing a downloaded image's local path with the EPGData it leads to; both
 * fields are protected so subclasses can set them directly.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;

/**
 * An operation (promotion) image: the local path of the downloaded picture and the content it
 * leads to. The start-up and exit operation images extend it.
 */
public class OperateImageModel implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable; serializing succeeds only if the held EPGData
     * is null or Serializable.
     */
    private static final long serialVersionUID = 1L;

    protected String imagePath;
    protected EPGData epgData;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }
}
