package com.norlelor.video.player.feature.airecognize.data.job;

import android.text.TextUtils;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

public final class TypeMatchFilter implements ResultFilter {
    private final long millis;
    private final String resType;

    public TypeMatchFilter(String resType, long millis) {
        this.resType = resType;
        this.millis = millis;
    }

    @Override
    public AIRecognizeResult filter(AIRecognizeResult result) {
        // Keeps only items of this resType with millis 0. It marks them type 2 and sets millis to
        // the constructor value; every other item is dropped.
        if (TextUtils.equals(this.resType, result.getResType()) && result.getMillis() == 0) {
            result.setType(2);
            result.setMillis(this.millis);
            return result;
        }
        return null;
    }
}
