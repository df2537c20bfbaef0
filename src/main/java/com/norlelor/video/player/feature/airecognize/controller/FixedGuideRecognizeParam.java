package com.norlelor.video.player.feature.airecognize.controller;

/**
 * Holds the resType the guide job filters on and the position it uses as its timestamp.
 */
final class FixedGuideRecognizeParam {
    private int position;
    private String resType;

    FixedGuideRecognizeParam(String resType, int position) {
        this.resType = resType;
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public String getResType() {
        return this.resType;
    }

    @Override
    public String toString() {
        return "FixedGuideRecognizeParam{resType=" + this.resType + ", position=" + this.position + '}';
    }
}
