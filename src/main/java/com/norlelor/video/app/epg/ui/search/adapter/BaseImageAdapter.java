package com.norlelor.video.app.epg.ui.search.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.video.lib.share.utils.TagKeyUtil;

/**
 * Base for the search list adapters. Item ids are always 0 and getItem always returns null, so
 * data must come from the subclass's own list.
 */
public abstract class BaseImageAdapter<T> extends BaseAdapter {

    protected final IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    private static final int tagKey = TagKeyUtil.generateTagKey();
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
}
