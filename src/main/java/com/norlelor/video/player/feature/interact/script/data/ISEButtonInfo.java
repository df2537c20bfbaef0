package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;

import java.util.List;

/**
 * 对应于脚本语言中的BtnList中的Btn结构
 *
 */

public class ISEButtonInfo implements IISEButtonInfo {
    private InteractUIParamBtns mInteractUIParamBtns;
    private String mInteractBlockId;

    public ISEButtonInfo(InteractUIParamBtns uiParamBtns, String interactBlockId) {
        mInteractUIParamBtns = uiParamBtns;
        mInteractBlockId = interactBlockId;
    }

    public InteractUIParamBtns getInteracUIPAramBtns() {
        return mInteractUIParamBtns;
    }

    @Override
    public List<InteractAction> getInteractActions() {
        // Every getter except getInteractBlockId dereferences the wrapped params, so the
        // constructor needs a non-null uiParamBtns.
        return mInteractUIParamBtns.getActionList();
    }

    @Override
    public String getId() {
        return mInteractUIParamBtns.getId();
    }

    @Override
    public String getText() {
        return mInteractUIParamBtns.getText();
    }

    @Override
    public String getInteractBlockId() {
        return mInteractBlockId;
    }

    /**
     * Only the exact string "1" means default-selected. Null or any other value gives false.
     */
    @Override
    public boolean isDefaultSelect() {
        return "1".equals(mInteractUIParamBtns.getIsDefaultSelected());
    }

    @Override
    public String getBackImgNormal() {
        return mInteractUIParamBtns.getBackImgNormal();
    }

    /**
     * Normalised to "vip" for any letter case of "vip", and to "none" otherwise, including null.
     */
    @Override
    public String getMarkType() {
        String markType = mInteractUIParamBtns.getMarkType();
        if ("vip".equalsIgnoreCase(markType)) {
            return "vip";
        }
        return "none";
    }
}
