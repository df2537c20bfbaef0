/*
 * A mutable holder for the parsed contents of a UI parameter file. Each part is set through its
 * setter and read through its getter. Lists are stored by reference as given, so whoever builds
 * them also owns their contents. The base info and the statistics have setters only and are read
 * back only through toString.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

import com.norlelor.video.player.feature.interact.model.bean.InteractLuaStatistics;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamMetas;

import java.util.List;

/**
 * The UI of an interactive block as its parameter file gives it: texts (metas), images, buttons
 * and controls. A part missing from the file stays null.
 */
public class InteractUIInfoParam {
    /**
     * Set only through setInteractBaseInfo, and stays null if the parameter file has no base part.
     */
    private InteractBaseInfoData mInteractBaseInfo;
    /**
     * Holds the texts in file order; the first entry is the block's title, so readers rely on this
     * order being kept.
     */
    private List<InteractUIParamMetas> mInteractUIParamMetasList;
    private List<InteractUIParamImgs> mInteractUIParamImgsList;
    /**
     * Each button parses its own actions in InteractUIParamBtns.parse before it is put in this
     * list.
     */
    private List<InteractUIParamBtns> mInteractUIParamBtnsList;
    /**
     * Holds controls such as a countdown, whose own actions run when its time runs out.
     */
    private List<InteractUIParamCtrls> mInteractUIParamCtrlsList;
    private InteractLuaStatistics mInteractLuaStatistics;

    public void setInteractBaseInfo(InteractBaseInfoData interactBaseInfo) {
        mInteractBaseInfo = interactBaseInfo;
    }

    public List<InteractUIParamMetas> getInteractUIParamMetasList() {
        return mInteractUIParamMetasList;
    }

    public void setInteractUIParamMetasList(List<InteractUIParamMetas> list) {
        mInteractUIParamMetasList = list;
    }

    public List<InteractUIParamImgs> getInteractUIParamImgsList() {
        return mInteractUIParamImgsList;
    }

    public void setInteractUIParamImgsList(List<InteractUIParamImgs> list) {
        mInteractUIParamImgsList = list;
    }

    public List<InteractUIParamBtns> getInteractUIParamBtnsList() {
        return mInteractUIParamBtnsList;
    }

    public void setInteractUIParamBtnsList(List<InteractUIParamBtns> list) {
        mInteractUIParamBtnsList = list;
    }

    /**
     * Returns the same list that was stored through setInteractUIParamCtrlsList, and null when no
     * list was set.
     */
    public List<InteractUIParamCtrls> getInteractUIParamCtrls() {
        return mInteractUIParamCtrlsList;
    }

    /**
     * A null list is accepted and kept as null.
     */
    public void setInteractUIParamCtrlsList(List<InteractUIParamCtrls> list) {
        mInteractUIParamCtrlsList = list;
    }

    public void setInteractLuaStatistics(InteractLuaStatistics interactLuaStatistics) {
        mInteractLuaStatistics = interactLuaStatistics;
    }

    @Override
    public String toString() {
        // Every part is included, so a part that was never set prints as null.
        return "InteractUIInfoParam{base=" + mInteractBaseInfo + ", metas=" + mInteractUIParamMetasList + ", imgs="
                + mInteractUIParamImgsList + ", btns=" + mInteractUIParamBtnsList + ", ctrls="
                + mInteractUIParamCtrlsList + ", statistics=" + mInteractLuaStatistics + '}';
    }
}
