package com.norlelor.video.widget.episode;

import android.content.Context;

import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages the episode list on its own thread. It cuts the episodes into pages of 10 and the page
 * titles into parent pages of 5, then reports once through the callback. Call setDataSource and
 * setListener before start().
 */
public class EpisodeDataThreadClass extends Thread{
    private List<EpisodeData> mList;
    private EpisodeData mVideo;
    private int mCurrentPage = 0;
    private int mSelected = -1;
    private int mCurrentParentPage = 0;
    private EpisodelistThreadCallback mCallback;
    private boolean mAlreadySelected = false;
    private HashMap<Integer, List<EpisodeData>> mDataMap = new HashMap<Integer, List<EpisodeData>>();
    private HashMap<Integer, List<String>> mParentDataMap = new HashMap<Integer, List<String>>();
    ArrayList<String> mParentlist = new ArrayList<String>();
    private boolean mUpdate;
    private Context mContext;
    private final String TAG = "EpisodeDataThreadClass@" + Integer.toHexString(hashCode());

    public EpisodeDataThreadClass(Context context) {
        mContext = context;
    }

    public void setDataSource(List<EpisodeData> list, EpisodeData video) {
        mList = list;
        mVideo = video;
        mAlreadySelected = false;
        // The maps are reused between data sources and must be emptied here. mCurrentPage and
        // mCurrentParentPage are not reset.
        mDataMap.clear();
        mParentDataMap.clear();
        mParentlist.clear();
    }

    public void clear() {
    }

    public void setListener(EpisodelistThreadCallback callback, boolean update) {
        mCallback = callback;
        mUpdate = update;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "setDataSource run");
        // A null or empty list produces no callback at all.
        if (mList != null
                && mList.size() != 0) {
            // split the episodes into pages of 10
            for (int index = 0, size = 0; index < mList.size(); index += 10, size += 1) {
                List<EpisodeData> list = null;
                if (mList.size() < 10) {
                    list = mList.subList(index, mList.size());
                } else if ((mList.size() - index) < 10) {
                    list = mList.subList(index, mList.size());
                } else {
                    list = mList.subList(index,
                            index + 10);
                }
                // Only the first page with a match is used. Within that page, a later match
                // overwrites an earlier one. The target tvid must be non-null for contains().
                if (!mAlreadySelected && mVideo != null) {
                    for (int indexPosition = 0; indexPosition < list.size(); indexPosition++) {
                        String tvid = list.get(indexPosition).getTvId();
                        if (tvid != null && tvid.contains(mVideo.getTvId())) {
                            mAlreadySelected = true;
                            mCurrentPage = size;
                            mSelected = indexPosition;
                        }
                    }
                }
                // Copies the page, because subList is a view backed by mList.
                List<EpisodeData> l = new ArrayList<EpisodeData>();
                l.addAll(list);
                mDataMap.put(size, l);
                // Each page adds exactly one title, so titles and pages share the same index.
                setParentList(l.get(0), l.get(l.size() - 1));
            }

            // When nothing matched, selection is -1 and mCurrentPage keeps its earlier value.
            if (!mAlreadySelected) {
                mSelected = -1;
            }

            if (mCallback != null) {
                if (mUpdate) {
                    mCallback.updateReady(mDataMap, getParentMap(), mSelected, mCurrentPage,
                            mCurrentParentPage);
                } else {
                    mCallback.onReady(mDataMap, getParentMap(), mSelected, mCurrentPage,
                            mCurrentParentPage);
                }
            }
        }

    }

    private void setParentList(EpisodeData first, EpisodeData last) {
        if (first != null && last != null) {
            String title = null;
            if (first == last) {
                title = String.valueOf(first.getPlayOrder());
            } else {
                title = String.valueOf(first.getPlayOrder()) + "-" + last.getPlayOrder();
            }
            LogUtils.d(TAG, "setParentList: ", title);
            mParentlist.add(title);
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setParentMap video is null");
            }
        }

    }

    private HashMap<Integer, List<String>> getParentMap() {
        if (mParentlist == null || mParentlist.size() < 1) {
            return null;
        }
        LogUtils.d(TAG, "getParentMap:" + mParentlist.size());
        // group the page titles into parent pages of 5
        for (int index = 0, size = 0; index < mParentlist.size(); index += 5, size += 1) {
            List<String> list = null;
            if (mParentlist.size() <= 5) {
                list = mParentlist.subList(index, mParentlist.size());
            } else if ((mParentlist.size() - index) <= 5) {
                list = mParentlist.subList(index, mParentlist.size());
            } else {
                list = mParentlist.subList(index, index
                        + 5);
            }

            List<String> l = new ArrayList<String>();
            l.addAll(list);
            mParentDataMap.put(size, l);
            caculateCurrentParentPage(size);
        }
        return mParentDataMap;
    }

    private void caculateCurrentParentPage(int index) {
        LogUtils.d(TAG, "caculateCurrentParentPage:" + index);
        // The parent page is the page index divided by 5. For example, page 7 falls in parent page
        // 1.
        if (mCurrentPage >= index * 5 && mCurrentPage < (index + 1) * 5) {
            mCurrentParentPage = index;
        }
    }
}
