/*
 * Pairs a header presenter with the header view it drives through setView. The presenter extends
 * the item presenter with the card model, a tip and time-line labels, and the view is told which
 * label is selected and exposes its ViewLayout. The left, right and centre lists are integer lists
 * kept beside the time labels. getTimeTextMaxWidth and getBlankSpace size the label text and the
 * gaps beside it.
 */
package com.norlelor.uikit.contract;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.TextCanvas;
import com.norlelor.uikit.widget.ViewLayout;

import java.util.List;

/**
 * A card header: its title (from the card model), a tip and, for time-line cards, the time
 * labels drawn over the card's items.
 */
public class HeaderContract {

    public interface Presenter extends ItemContract.Presenter {

        void setView(View view);

        CardInfoModel getCardInfoModel();

        /** The tip shown after the title, or null. */
        TextCanvas getTips();

        /** Time labels, one per item, or null when the header has none. */
        List<String> getTimeLine();

        List<Integer> getViewLeftList();

        List<Integer> getViewRightList();

        List<Integer> getViewCenterList();

        /** Index of the focused label, -1 for none. */
        int getFocusPosition();

        int getTimeTextMaxWidth();

        /** Space left free on each side of a time label. */
        int getBlankSpace();
    }

    public interface View {

        void setViewSelected(int position);

        ViewLayout getViewLayout();
    }
}
