/*
 * Declares the presenter an item view is bound to: type, size, model and the page's context, theme
 * and skin suffix the view needs for drawing. The View interface has no members, so any view can
 * take part.
 */
package com.norlelor.uikit.contract;

import android.content.Context;

import com.norlelor.uikit.model.ItemInfoModel;

/**
 * The item side of an item view: every item view is bound to a presenter of this kind (the
 * {@link com.norlelor.uikit.item.Item} itself).
 */
public class ItemContract {

    public interface Presenter {

        /** The item's data, or null before it was set. */
        ItemInfoModel getModel();

        int getType();

        int getWidth();

        int getHeight();

        /** The context of the page showing the item, or null when it is not on a page. */
        Context getContext();

        /** The page's theme name (for example "_vip"), "" when none. */
        String getTheme();

        /** The suffix of the page's skin resources, "" when none. */
        String getSkinEndsWith();
    }

    public interface View {
    }
}
