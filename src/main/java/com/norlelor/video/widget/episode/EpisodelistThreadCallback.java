package com.norlelor.video.widget.episode;

import java.util.HashMap;
import java.util.List;

/**
 * Both methods do nothing by default, so subclasses override only the one they need. They are
 * called from EpisodeDataThreadClass.run().
 */
public class EpisodelistThreadCallback {
	void updateReady(HashMap<Integer, List<EpisodeData>> dataMap, HashMap<Integer, List<String>> parentMap, int selected, int currentPage, int currentParentPage) {}
	void onReady(HashMap<Integer, List<EpisodeData>> dataMap, HashMap<Integer, List<String>> parentMap, int selected, int currentPage, int currentParentPage) {}
}
