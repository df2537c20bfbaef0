package com.norlelor.video.app.epg.home.data.model;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.OperateImageModel;

import java.io.Serializable;

/**
 * toString prints only imagePath and epgData; other inherited fields are left out.
 */
public class ExitOperateImageModel extends OperateImageModel implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExitOperateImageModel{");
        sb.append("imagePath='").append(imagePath).append('\'');
        sb.append(", epgData=").append(epgData);
        sb.append('}');
        return sb.toString();
    }
}
