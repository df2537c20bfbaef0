package com.norlelor.video.widget.episode;

import android.util.SparseArray;

import com.norlelor.video.widget.util.LogUtils;

/**
 * Holds one EpisodeBitmap per int key. Replacing a stored value with a different instance asks the
 * listener to refresh the child items.
 */
public class EpisodeBitmapList {
	private SparseArray<EpisodeBitmap> mSparseArray = new SparseArray<EpisodeBitmap>();

	public static final int BITMAP_TYPE_NONE = -1;
	public static final int BITMAP_TYPE_DEFAULT = 0;
	public static final int BITMAP_TYPE_PREVUR = 1;
	public static final int BITMAP_TYPE_VIP = 2;
	public static final int BITMAP_TYPE_PAYMENT_UNLOCKED = 3;
	public static final int BITMAP_TYPE_PAYMENT_LOCKED = 4;
	public static final int BITMAP_TYPE_FREE = 5;

	private final String TAG = "player/widget/EpisodeBitmapList@" + Integer.toHexString(hashCode());
	private IItemStyleParamRefreshListener mItemStyleParamRefreshListener;
	
	protected void setItemStyleParamRefreshListener(IItemStyleParamRefreshListener listener) {
        mItemStyleParamRefreshListener = listener;
    }

	public void put(int key, EpisodeBitmap bitmap) {
		LogUtils.d("key=", key, ",bitmap=", bitmap);
		EpisodeBitmap previousValue = mSparseArray.get(key);
		mSparseArray.put(key, bitmap);
		// Compares references, so putting the same instance again under a key sends no refresh,
		// but an equal new instance does.
		if (mItemStyleParamRefreshListener != null && previousValue != bitmap) {
            mItemStyleParamRefreshListener
                    .onDataChange(IItemStyleParamRefreshListener.RefreshType.CHILD);
        }
	}

	/**
	 * Returns null for a key that was never put.
	 */
	public EpisodeBitmap getEpisodeBitmap(int key) {
		return mSparseArray.get(key);
	}
}
