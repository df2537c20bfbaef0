package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeStarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Type 4 identifies this result. starInfos starts as an empty list, and the setter replaces the
 * reference rather than copying it.
 */
public class AIRecognizeStarResult
        extends BaseResult
{
    private List<AIRecognizeStarInfo> starInfos = new ArrayList();

    public List<AIRecognizeStarInfo> getStarInfos()
    {
        return this.starInfos;
    }

    public void setStarInfos(List<AIRecognizeStarInfo> starInfos)
    {
        this.starInfos = starInfos;
    }

    @Override
    public int getType()
    {
        return 4;
    }
}
