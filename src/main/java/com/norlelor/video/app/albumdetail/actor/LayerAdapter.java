package com.norlelor.video.app.albumdetail.actor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.utils.AlbumListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.widget.KnowledgeCourseItemView;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for layer item lists
 *
 */
public class LayerAdapter extends BlocksView.Adapter {
    private static final String TAG = "LayerAdapter";
    /**
     * Starts true and is recomputed from item 0 on construction and on setData. loadCorner also
     * rewrites it when binding position 0, which then affects later bound positions.
     */
    private boolean featureFilmFlag = true;
    private boolean shouldShowCorner = true;
    /**
     * Package-visible so subclasses can toggle paging after each result.
     */
    boolean mShouldLoadMore = false;
    /**
     * Count of load requests already sent, read and incremented by subclasses.
     */
    int mDataRequestTime;
    protected Context mContext;
    protected List<AlbumItemData> mDataList = new ArrayList<>();

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder helper, int position) {
        ItemViewHolder holder = (ItemViewHolder) helper;
        bindItemViewHolder(holder, position);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Copies the given items into the adapter's own list; data must not be null, as
     * ArrayList.addAll rejects null.
     */
    public LayerAdapter(Context context, List<AlbumItemData> data) {
        this.mContext = context;
        this.mDataList.clear();
        this.mDataList.addAll(data);
        updateFeatureFilmFlag();
    }

    /**
     * Returns the last index flagged as playing, or 0 when none is flagged or the list is empty.
     */
    public int getSelectedPosition() {
        int index = 0;
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i) != null && mDataList.get(i).isPlaying) {
                    index = i;
                }
            }
        }
        return index;
    }

    public void setData(List<AlbumItemData> data) {
        this.mDataList.clear();
        this.mDataList.addAll(data);
        updateFeatureFilmFlag();
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list.
     */
    public AlbumItemData getItem(int position) {
        return (mDataList != null && position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        this.mShouldLoadMore = shouldLoadMore;
    }

    public void setShouldShowCorner(boolean shouldShowCorner) {
        this.shouldShowCorner = shouldShowCorner;
    }

    public boolean isFeatureFilm() {
        return featureFilmFlag;
    }

    public void loadMore(){

    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        KnowledgeCourseItemView courseView = new KnowledgeCourseItemView(this.mContext);
        return new ItemViewHolder(courseView);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        if (mDataList == null || position >= mDataList.size()) {
            LogUtils.e(TAG, "onBindViewHolder, invalid data! ");
            return;
        }
        AlbumItemData data = mDataList.get(position);
        if (data == null) {
            LogUtils.e(TAG, "onBindViewHolder, data is null, position = ", position);
            return;
        }

        KnowledgeCourseItemView courseView = holder.courseView;

        // Every item is sized 402x200 by editing the existing layout params in place.
        ViewGroup.LayoutParams courseViewlp = courseView.getLayoutParams();
        courseViewlp.width = ResourceUtil.getPx(402);
        courseViewlp.height = ResourceUtil.getPx(200);

        String title = "";
        String totalTime = "";
        Album album = data.album;
        if (album != null) {
            // The first item always shows the full tvName. Later items prefer shortName and fall
            // back to tvName when it is empty.
            if (position == 0) {
                title = album.tvName;
            } else {
                title = album.shortName;
                if (StringUtils.isEmpty(title)) {
                    title = album.tvName;
                }
            }
            totalTime = AlbumListUtils.formatDuration(album);
        }

        courseView.setTimeIconShow(false);
        courseView.setPlaying(data.isPlaying);
        courseView.setTitle(title);
        courseView.setTotalTime(totalTime);
        courseView.setCornerImageLayout(data.cornerLayoutType, data.cornerLayoutFlag);
        courseView.setContainerBackgroundDrawable(ResourceUtil.getDrawable(data.backgroundResId));
        courseView.setBackgroudDrawable(ResourceUtil.getDrawable(R.drawable.share_knowledge_course_item_bg_selector));

        // Passing "" means only the position-0 feature-film case supplies a corner URL.
        loadCorner(position, courseView, "", album);
        courseView.setPadding(0, 0, 0, 0);

        setFocusListener(data, courseView);
    }

    private void setFocusListener(final AlbumItemData data, final KnowledgeCourseItemView courseView) {
        courseView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof KnowledgeCourseItemView) {
                    ((KnowledgeCourseItemView) v).update();
                }

                OffLightListener.getInstance().toggleView(v, hasFocus);

                float scale = data.scale;
                // Losing focus always animates back. Gaining focus animates only if the view is
                // not already at the target scale, so repeated focus events don't restart the
                // zoom.
                if (!hasFocus || scale != v.getScaleX()) {
                    int time = hasFocus ? 300 : 200;
                    AnimationUtil.zoomAnimation(v, hasFocus, scale, time, false);
                }
            }
        });
    }

    /**
     * Corner precedence is: feature-film whole corner, then the dubo corner (if enabled), then a
     * provider image for a non-empty URL. Otherwise the corner is cleared so a recycled view loses
     * its old corner.
     */
    private void loadCorner(int position, final KnowledgeCourseItemView courseView, String cornerUrl, Album album) {
        boolean needDubo = false;
        if (album != null) {
            needDubo = AlbumListHandler.getCornerProvider().getCornerInfo(album, 2);
        }
        if (position == 0) {
            if (album != null && album.getContentType() == ContentType.FEATURE_FILM) {
                featureFilmFlag = true;
                cornerUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getWholeCornerUrl();
            } else {
                featureFilmFlag = false;
            }
            LogUtils.d(TAG, "mHasFeatureFilm = ", featureFilmFlag, ", cornerUrl = ", cornerUrl);
        }
        if (featureFilmFlag && !TextUtils.isEmpty(cornerUrl)) {
            // The corner is set in the callback, so it can arrive after the view has been bound
            // again.
            VipCornerProviderImpl.get().loadImage(null, cornerUrl, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(Drawable drawable) {
                    courseView.setCornerDrawable(drawable);
                }
            });
        } else if (shouldShowCorner && needDubo) {
            courseView.setCornerDrawable(ImageCacheUtil.getCornerDuboDrawable());
        } else if (!TextUtils.isEmpty(cornerUrl)) {
            VipCornerProviderImpl.get().getDrawable(album, cornerUrl, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(Drawable drawable) {
                    courseView.setCornerDrawable(drawable);
                }
            });
        } else {
            courseView.setCornerDrawable(null);
        }
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Leaves the flag unchanged when the list is empty or item 0 has no album.
     */
    private void updateFeatureFilmFlag() {
        if (mDataList != null && mDataList.size() > 0) {
            AlbumItemData data = mDataList.get(0);
            if (data != null && data.album != null) {
                if (data.album.getContentType() == ContentType.FEATURE_FILM) {
                    featureFilmFlag = true;
                } else {
                    featureFilmFlag = false;
                }
            }
        }
    }

    public static class ItemViewHolder extends BlocksView.ViewHolder {
        public KnowledgeCourseItemView courseView;

        public ItemViewHolder(KnowledgeCourseItemView courseView) {
            super(courseView);
            this.courseView = courseView;
        }
    }
}
