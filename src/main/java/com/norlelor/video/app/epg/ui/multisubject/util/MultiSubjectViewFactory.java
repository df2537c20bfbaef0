/*
 * Supplies the topic list with its items and their layout sizes. createItem delegates to
 * Widget.createWidget and casts the result; it throws ClassCastException if the widget built for a
 * type is not a MultiSubjectCard. The size methods ignore both widget types and return fixed
 * values, so every card and item is measured the same way.
 */
package com.norlelor.video.app.epg.ui.multisubject.util;

import com.norlelor.video.app.epg.home.component.Widget;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectViewFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.MultiSubjectCard;

/**
 * Builds the items of a topic list from their widget type and tells their sizes in design pixels.
 */
public class MultiSubjectViewFactory extends IMultiSubjectViewFactory.Wrapper {
    // A knowledge course item is 232dp x 133dp, i.e. 348 x 200 design pixels.
    private static final int COURSE_IMAGE_HEIGHT = 200;

    @Override
    public MultiSubjectCard createItem(int viewType) {
        return (MultiSubjectCard) Widget.createWidget(viewType);
    }

    @Override
    public int getItemImageHeight(int cardWidgetType, int itemWidgetType) {
        // Fixed at 200 for every card and item type.
        return COURSE_IMAGE_HEIGHT;
    }

    /**
     * Course items carry their title and time inside the image area, so nothing is added below.
     */
    @Override
    public int getItemExtraHeight(int cardWidgetType, int itemWidgetType) {
        return 0;
    }

    /**
     * Zero for every card type, so item widths get no extra room for a nine-patch border.
     */
    @Override
    public int getItemNinePatchLeftRight(int cardWidgetType) {
        return 0;
    }
}
