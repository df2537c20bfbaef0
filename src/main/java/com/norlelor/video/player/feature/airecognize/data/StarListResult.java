package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * Result type 9. items starts as an empty list, but setItems stores whatever list it is given.
 */
public class StarListResult extends BaseResult {

    private List<AIRecognizeTaskState> items = new ArrayList<>();

    @Override
    public int getType() {
        return 9;
    }

    public List<AIRecognizeTaskState> getItems() {
        return items;
    }

    public void setItems(List<AIRecognizeTaskState> items) {
        this.items = items;
    }

}
