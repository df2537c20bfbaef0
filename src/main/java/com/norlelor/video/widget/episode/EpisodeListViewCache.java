package com.norlelor.video.widget.episode;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plain holder with the same paging fields as EpisodeDataThreadClass. mSelected of -1 means no
 * episode is selected.
 */
public class EpisodeListViewCache {
	public Album mCurAlbum;
	public List<EpisodeData> mList;
	public int mCurrentPage = 0;
	public int mSelected = -1;
	public int mCurrentParentPage = 0;
	public boolean mAlreadySelected = false;
	public HashMap<Integer, List<EpisodeData>> mDataMap = new HashMap<Integer, List<EpisodeData>>();
	public HashMap<Integer, List<String>> mParentDataMap = new HashMap<Integer, List<String>>();
	public ArrayList<String> mParentlist = new ArrayList<String>();
}
