/*
 * Interface that creates topic-page cards by view type and answers their image height, extra
 * height and nine-patch side padding by card and item widget type. Its Wrapper returns itself from
 * getInterface and casts back in asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Makes the cards of a topic page and tells their sizes, by widget type.
 */
public interface IMultiSubjectViewFactory extends IInterfaceWrapper {

    /**
     * What an unknown view type gives is up to the implementer.
     */
    MultiSubjectCard createItem(int viewType);

    int getItemImageHeight(int cardWidgetType, int itemWidgetType);

    int getItemExtraHeight(int cardWidgetType, int itemWidgetType);

    int getItemNinePatchLeftRight(int cardWidgetType);

    abstract class Wrapper implements IMultiSubjectViewFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IMultiSubjectViewFactory asInterface(Object obj) {
            // Null or any other type gives null.
            return obj instanceof IMultiSubjectViewFactory ? (IMultiSubjectViewFactory) obj : null;
        }
    }
}
