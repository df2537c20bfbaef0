package com.norlelor.video.player.ads.cache;

import android.content.Context;
import android.os.Environment;

import com.norlelor.sdk.ext.FileHelper;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.File;

/**
 * Base for ad cache strategies. A subclass sets mCacheFoundReuslt and supplies a path suffix, and
 * the cache path is built from both.
 */
public abstract class BaseAdCacheStrategy implements IAdCacheManager.IAdCacheStrategy {
    private final String logTag = "AbsAdCacheStrategy";

    protected int mCacheFoundReuslt = AdCacheUtils.RESULT_NONE;

    protected long mMinFreeMBytes;

    protected long mMaxCacheMBytes;

    protected String mCachePath = null;

    protected abstract String getStoragePathSuffix();

    @Override
    public String getCachePath() {
        return mCachePath;
    }

    /**
     * Builds the path from the location result only. It does not create or check the directory.
     * For RESULT_NONE or RESULT_UNAVAILABLE, mCachePath keeps whatever value it already had.
     */
    protected void init(Context context) {
        if (mCacheFoundReuslt == AdCacheUtils.RESULT_DATA) {
            mCachePath = context.getFilesDir().getAbsolutePath() + getStoragePathSuffix();
        } else if (mCacheFoundReuslt == AdCacheUtils.RESULT_SDCARD) {
            mCachePath = Environment.getExternalStorageDirectory().toString() + getStoragePathSuffix();
        }
        LogUtils.i(logTag, "<<init ", getClass().getSimpleName(), " mCacheFoundReuslt = ", mCacheFoundReuslt,
                " mCachePath = ", mCachePath);
    }

    /**
     * Usable only once a path has been resolved. A null or empty path means no cache location.
     */
    public boolean canUse() {
        return !StringUtils.isEmpty(mCachePath);
    }

    /**
     * Unlike init, this creates the external directory and deletes the copy on the other storage.
     * It yields null when the location is unusable.
     */
    protected void foundCacheDir(Context context) {
        mCachePath = AdCacheUtils.resolveCacheDir(context, mCacheFoundReuslt, getStoragePathSuffix());
    }

    protected abstract void saveAdCachePathInSharedPreference(Context context);

    protected void createNoMediaFile() {
        String path = mCachePath + File.separator + ".nomedia";
        LogUtils.i(logTag, "createNoMediaFile type = ", getAdCacheType(), " path = ", path);
        // The file is created only when missing, so an existing marker is left untouched.
        if (!AdCacheUtils.fileExists(path)) {
            FileHelper.createFile(mCachePath + File.separator + ".nomedia");
        }
    }

    public abstract void apply(Context context);

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(Integer.toHexString(hashCode())).append("{");
        sb.append("mCacheAdType = 0x").append(Integer.toHexString(getAdCacheType()));
        sb.append("mSharedType = 0x").append(Long.toHexString(getSharedType()));
        sb.append(", mMaxCacheMBytes = ").append(getMaxCacheMBytes());
        sb.append(", mMinFreeMBytes = ").append(getMinFreeMBytes());
        sb.append(", mCachePath = ").append(mCachePath);
        sb.append(", mCacheMaxNum = ").append(getMaxCacheNum());
        sb.append("}");
        return sb.toString();
    }
}
