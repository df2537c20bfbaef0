package com.norlelor.video.app.epg.ads.model;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.OperateImageModel;

import java.io.Serializable;

/**
 * toString prints only imagePath and epgData.
 */
public class StartOperateImageModel extends OperateImageModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExitOperateImageModel{");
        sb.append("imagePath='").append(this.imagePath).append('\'');
        sb.append(", epgData=").append(this.epgData);
        sb.append('}');
        return sb.toString();
    }
}
