/*
 * Holds the bonus list as given, with a plain getter and setter and no copy or check. toString
 * prints the nested lists, e.g. AIRecommendTailerData{bonus=[[1, 1650]]}.
 */
package com.norlelor.video.app.player.recommend.data;

import java.util.List;

/**
 * The bonus guide of a video's ending: each bonus is a list of numbers, such as [1, 1650] for a
 * bonus of type 1 at 1650 seconds.
 */
public class AIRecommendTailerData {
    private List<List<Integer>> bonus;

    public List<List<Integer>> getBonus() {
        return bonus;
    }

    public void setBonus(List<List<Integer>> bonus) {
        this.bonus = bonus;
    }

    @Override
    public String toString() {
        return "AIRecommendTailerData{bonus=" + bonus + '}';
    }
}
