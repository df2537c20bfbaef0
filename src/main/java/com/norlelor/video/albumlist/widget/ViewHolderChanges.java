package com.norlelor.video.albumlist.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewHolder Changes
 */
public class ViewHolderChanges{
	/**
	 * One entry per holder, collecting pre and post info until the next dispatch or clear.
	 */
	final HashMap<BlocksView.ViewHolder, ChangeInfo> changeMap;
    
    public ViewHolderChanges() {
		changeMap = new HashMap<BlocksView.ViewHolder, ChangeInfo>();
	}

	void putPreInfo(BlocksView.ViewHolder viewHolder, BlocksView.HolderInfo info) {
        ChangeInfo changeInfo = changeMap.get(viewHolder);
        if (changeInfo == null) {
            changeInfo = new ChangeInfo();
            changeMap.put(viewHolder, changeInfo);
        }
        changeInfo.preInfo = info;
        // A repeated call replaces the earlier preInfo. The flag stays set.
        changeInfo.flags |= 4;
    }
    

    void putPostInfo(BlocksView.ViewHolder holder, BlocksView.HolderInfo info) {
        ChangeInfo oldChange = changeMap.get(holder);
        if (oldChange == null) {
            oldChange = new ChangeInfo();
            changeMap.put(holder, oldChange);
        }
        oldChange.postInfo = info;
        oldChange.flags |= 8;
    }
    
    
    /**
     * Each holder is reported once, in HashMap order, which is unspecified. Listeners must not add
     * holders through putPreInfo or putPostInfo while dispatch runs. The map is emptied
     * afterwards.
     */
    public void dispatchChanges(ChangeListener changeListener) {
        for (Map.Entry<BlocksView.ViewHolder, ChangeInfo> entry : changeMap.entrySet()) {
            ChangeInfo info = entry.getValue();
            BlocksView.ViewHolder key = entry.getKey();
            // 4 = pre info recorded, 8 = post info recorded
            if ((info.flags & 12) == 12) {
                changeListener.onChanged(key, info.preInfo, info.postInfo);
            }else if ((info.flags & 4) != 0) {
                changeListener.onDisappeared(key, info.preInfo, null);
            } else if ((info.flags & 8) != 0) {
                // Only putPostInfo has touched this entry, so preInfo is null here.
                changeListener.onAppeared(key, info.preInfo, info.postInfo);
            } 
        }
        changeMap.clear();
    }
    
    public void clear(){
    	changeMap.clear();
    }

    interface ChangeListener {
    	void onChanged(BlocksView.ViewHolder holder, BlocksView.HolderInfo preInfo,
                BlocksView.HolderInfo postInfo);
    	void onDisappeared(BlocksView.ViewHolder holder, BlocksView.HolderInfo preInfo,
                BlocksView.HolderInfo postInfo);
    	void onAppeared(BlocksView.ViewHolder holder, BlocksView.HolderInfo preInfo,
                BlocksView.HolderInfo postInfo);
    }

    static class ChangeInfo {
        int flags;
        BlocksView.HolderInfo preInfo;
        BlocksView.HolderInfo postInfo;
    }
}
