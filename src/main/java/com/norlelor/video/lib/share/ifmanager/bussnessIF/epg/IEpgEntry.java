package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

import java.util.List;

/**
 * Entry points for opening EPG pages. Each start method receives the Context used to launch the
 * page.
 */
public interface IEpgEntry extends IInterfaceWrapper {
	void startNormalModeSingleTab(Context context, boolean startAd, int tabIndex);
	void startNormalModeSingleTab(Context context, boolean startAd, int tabIndex,String from);
	void startNormalModeActivity(Context context); 
	void startChannelPage(Context context,int channelType, String jsonExtra, String channelId, boolean isAutoExist); 
	void startHomeTabById(Context context, String pingbackFrom); 
	void backToExistModeHomeActivity(Context context, boolean startAd); 
	void startElderModeActivity(Context context, List<JSONObject> PlaylistEntrys);
	void startElderModeActivity(Context context); 
	void startChildModeActivity(Context context); 
	void search(Context context, String from, boolean showTime); 
	void startSearchResultPage(Context context, int sourceCode, String value, int type, String from, String rseat);
    void startMyTabHomePage(Context context, boolean from);
    void startMyTabHomePage(Context context, boolean from,String child_type);
    void startHomeTabByChannelId(Context context, String channelId);
    void startHomeTabByGroupId(Context context, String groupId);
	
	/**
	 * Base for implementations: getInterface returns the object itself, so the wrapper and the
	 * interface are one instance.
	 */
	public static abstract class EpgEntryImpl implements IEpgEntry {
		@Override
		public Object getInterface() {
			return this;
		}
		/**
		 * Returns null instead of throwing for null or non-IEpgEntry objects, so callers must
		 * check the result.
		 */
		public static IEpgEntry asInterface(Object obj) {
			if(obj == null || !(obj instanceof IEpgEntry))
				return null;
			return (IEpgEntry)obj;
		}
	}
	
}
