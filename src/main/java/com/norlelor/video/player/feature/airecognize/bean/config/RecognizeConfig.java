package com.norlelor.video.player.feature.airecognize.bean.config;

import org.json.JSONObject;

public class RecognizeConfig extends ConstraintConfig {
    private boolean qrFlag;

    /**
     * json must be non-null. A missing "qrFlag" reads as false.
     */
    @SuppressWarnings("ConstantConditions")
    RecognizeConfig(JSONObject json) {
        qrFlag = json.optBoolean("qrFlag");
        super.parse(json);
    }

    public boolean getQrFlag() {
        return qrFlag;
    }
}
