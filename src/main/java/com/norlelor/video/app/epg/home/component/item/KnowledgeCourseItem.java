package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.app.epg.home.component.CardWidget;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.KnowledgeCourseItemView;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

/**
 * Card widget showing a course title, total time, a rank-based container background and a VIP or
 * dubo corner.
 */
public class KnowledgeCourseItem extends CardWidget {
    private Context context;
    private KnowledgeCourseItemView itemView;
    private ItemData itemData;

    public KnowledgeCourseItem(int nIndex) {
        super(nIndex);
    }

    @Override
    public View createView(Context ctx) {
        // The hex identity hash keeps log lines from different instances apart, for example
        // "KnowledgeCourseItem@1a2b3c".
        tag = "KnowledgeCourseItem@" + Integer.toHexString(hashCode());
        context = ctx;
        itemView = new KnowledgeCourseItemView(context);
        return itemView;
    }

    @Override
    public void bindData(ItemDataSource item) {
        setData(item);
        // The cast requires an ItemData source. Any other type throws ClassCastException.
        itemData = (ItemData) item;

        updateView();
        // createView must have run first, because this dereferences itemView. Each bind wraps the
        // previous focus listener once more.
        bindFocusListener();
    }

    @Override
    public int getPosition() {
        return super.getPosition();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    private void updateView() {
        if (itemData != null) {
            boolean isPlaying = itemData.isPlaying;
            final String title = itemData.getTitle();
            final String totoalTime = itemData.desL1RBString;
            final String vipUrl = itemData.vipUrl;
            int rankLevelId = itemData.rankLevel;
            int layoutType = itemData.layoutType;
            int displayMode = itemData.displayMode;

            if (itemView != null) {
                itemView.setPlaying(isPlaying);
                itemView.setTitle(title);
                itemView.setTotalTime(totoalTime);
                itemView.setCornerImageLayout(layoutType, displayMode);
                // rankLevel is used directly as a drawable resource id.
                itemView.setContainerBackgroundDrawable(ResourceUtil.getDrawable(rankLevelId));
                itemView.setBackgroudDrawable(ResourceUtil.getDrawable(R.drawable.share_knowledge_course_item_bg_selector));
                // Corner priority is the VIP image (delivered asynchronously), then the dubo
                // corner, then none. Clearing it removes a corner left from an earlier bind.
                if (!TextUtils.isEmpty(vipUrl)) {
                    final ItemData requestData = itemData;
                    VipCornerProviderImpl.get().getDrawable(itemData.channelLabel, vipUrl, new VipCornerProvider.ICallBack() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            if (itemData == requestData) {
                                itemView.setCornerDrawable(drawable);
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(vipUrl) && itemData.isDuBo) {
                    itemView.setCornerDrawable(ImageCacheUtil.getCornerDuboDrawable());
                } else {
                    itemView.setCornerDrawable(null);
                }

                itemView.setPadding(0, 0, 0, 0);
            }
        } else {
            // With no data the view keeps whatever it showed before.
            LogUtils.e(tag, "bindDataToView failed, mItemData is null");
        }
    }

    private void bindFocusListener() {
        final View.OnFocusChangeListener listener = itemView.getOnFocusChangeListener();
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
                // update runs after the earlier listener on every focus change, gained or lost.
                itemView.update();
            }
        });
    }
}
