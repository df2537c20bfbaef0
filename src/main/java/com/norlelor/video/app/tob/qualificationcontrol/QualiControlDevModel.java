package com.norlelor.video.app.tob.qualificationcontrol;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

import java.io.Serializable;

/**
 * One entry of the qualification-control device list. model and chip together identify a device,
 * and qc_config holds that device's switches as JSON text.
 */
public class QualiControlDevModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "QualiControlCfgModel";
    @JSONField(name = "model")
    private String model;
    @JSONField(name = "chip")
    private String chip;
    @JSONField(name = "qc_config")
    private String qc_config;
    private QualiControlCfgModel mCurrentQCConfig;

    /**
     * The defaults describe the running device. qc_config starts empty so the provider can fill in
     * the default config later.
     */
    public QualiControlDevModel() {
        model = Build.MODEL;
        chip = DeviceUtils.getHardwareInfo();
        qc_config = "";
    }
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    /**
     * Parses the stored text on every call, so each call returns a new object. An empty or null
     * string yields null.
     */
    public QualiControlCfgModel getQc_config() {
        return JSON.parseObject(qc_config, QualiControlCfgModel.class);
    }

    public void setQc_config(String qc_config) {
        this.qc_config = qc_config;
    }

    /**
     * Holds the config matched for the running device. The provider's switch checks read it
     * through getCurrentQCConfig.
     */
    public void fillQcConfig(QualiControlCfgModel model) {
        mCurrentQCConfig = model;
    }

    public QualiControlCfgModel getCurrentQCConfig() {
        return mCurrentQCConfig;
    }

    @Override
    public String toString() {
        return "QualiControlDevModel{" +
                "model='" + model + '\'' +
                ", chip='" + chip + '\'' +
                ", qc_config='" + qc_config + '\'' +
                '}';
    }

}
