package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface UserHistoryCallback extends IInterfaceWrapper {
	void onLoadUser(boolean islogined);
	void onSaveTvHistory(boolean saveSuccess);
	/**
	 * Base for callbacks whose wrapper and callback are the same object.
	 */
	public static abstract class UserHistoryCallbackImpl implements UserHistoryCallback {
		@Override
		public Object getInterface() {
			return this;
		}
		/**
		 * Returns null for null or unrelated objects rather than throwing.
		 */
		public static UserHistoryCallback asInterface(Object obj) {
			if(obj == null || !(obj instanceof UserHistoryCallback))
				return null;
			return (UserHistoryCallback)obj;
		}
	}
}
