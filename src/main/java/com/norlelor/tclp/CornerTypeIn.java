package com.norlelor.tclp;

/**
 * Corner type input
 */
public enum CornerTypeIn {

    /**
     * Item kind chosen by CornerHelper.getCornerTypeIn from EPGData fields.
     */
    ImportantVideo,
    OtherVideo,
    SingleStage,
    SingleSet,
    Album,
    Source,
    Live,
    PlayList,
    Default
}
