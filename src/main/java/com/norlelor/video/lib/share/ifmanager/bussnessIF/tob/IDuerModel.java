package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

import android.content.Context;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;

import java.util.List;

/**
 * Base contract for activity-bound models; the nested interfaces add screen-specific data setters
 * on top of these lifecycle and lookup calls.
 */
public interface IDuerModel {
    public interface IAlbumActivityDuerModel extends IDuerModel {
        void setLeftFragmentLabelTagList(List<Tag> list);

        void setRightGridViewFragmentData(Context context, List<IData> list);

        void setRightRecommendFragmentData(Context context, IData iData, List<IData> list);
    }

    public interface IAlbumDetailActivityDuerModel extends IDuerModel {
        void setAppendContentItems(Context context, List<Item> list);
    }

    void buildAndSendCustomUserInteractions(Context context);

    String getNameByKey(String key);

    void initial();

    /**
     * The lifecycle hooks each receive the activity Context.
     */
    void onActivityDestroy(Context context);

    void onActivityPause(Context context);

    void onActivityResume(Context context);
}
