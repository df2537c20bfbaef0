package com.norlelor.video.app.epg.home.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.MultiSubjectCard;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Card widget whose bound data must be an ItemData. Both getHomeData and getData cast to it, so
 * binding any other ItemDataSource throws ClassCastException on the first read.
 */
public class CardWidget extends Widget implements MultiSubjectCard {
    protected final int widgetType;
    protected boolean showImage;
    protected String tag;
    protected int width;
    protected int height;

    @Override
    public ItemDataSource getData() {
        return getHomeData();
    }

    public CardWidget(int type) {
        this.widgetType = type;
    }

    @Override
    public int getPosition() {
        // Falls back to 0 when no item is bound. getItemCount follows the same rule.
        if (getHomeData() != null) {
            return getHomeData().getHigh();
        }
        return 0;
    }

    public boolean isShowImage() {
        return this.showImage;
    }

    /**
     * Clears showImage when there is no item, its label is empty, or the card is wider than 500
     * converted through ResourceUtil.getPx. When GIF is supported, the flag keeps its previous
     * value.
     */
    protected void updateShowImage() {
        boolean ratioMatches = false;
        ItemData item = getHomeData();
        if (item == null || TextUtils.isEmpty(item.label)) {
            this.showImage = false;
        } else if (this.width > ResourceUtil.getPx(500)) {
            this.showImage = false;
        } else {
            boolean supportGif = FunctionModeTool.get().isSupportGif();
            if (!supportGif) {
                // the image is shown only when the card's aspect ratio matches the item's within 1/128
                int ratioDiff = this.height * item.rankPosition;
                // Example: width 400, height 300, sortIndex 3 and rankPosition 4 give 1200 against
                // 1200, with a tolerance of 1200 >> 7 = 9, so the image shows. A zero height or
                // rankPosition makes the tolerance 0, and the strict test is then always false.
                if (Math.abs((item.sortIndex * this.width) - ratioDiff) < (ratioDiff >> 7)) {
                    ratioMatches = true;
                }
                this.showImage = ratioMatches;
            }
        }
    }

    protected int getWidth() {
        return this.width;
    }

    protected int getHeight() {
        return this.height;
    }

    @Override
    public void setPosition(int width) {
        this.width = width;
    }

    @Override
    public void refreshItem(int height) {
        this.height = height;
    }

    @Override
    public int getItemCount() {
        if (getHomeData() != null) {
            return getHomeData().getChannelId();
        }
        return 0;
    }

    public ItemData getHomeData() {
        return (ItemData) super.getData();
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public void bindData(ItemDataSource data) {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void release() {
    }

    /**
     * Returns -1024 when there is no container or the container has no parent. Otherwise it
     * returns the parent's indexOf plus one, so an indexOf of -1 yields 0.
     */
    public int getCardIndex() {
        int index = -1024;
        if (this.container == null) {
            LogUtils.w(this.tag, "current card is null");
        } else if (this.container.getContainer() != null) {
            index = this.container.getContainer().indexOf(this.container) + 1;
        }
        return index;
    }
}
