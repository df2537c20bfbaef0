package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;

import java.util.List;

/**
 * @name 适老化模式-时移-List-contract层
 *
 */
public class ProgramListContract {

    public interface ProgramListView {
        Item getItem();
        void setListener(ProgramListListener listener);
        void notifyItemChanged(int position);
        /**
         * isPlay marks whether the item at this position is the playing one.
         */
        void updateItemStatus(int position ,boolean isPlay);
        void clearItems();
    }

    /**
     * Callbacks keyed by the item's position in the list.
     */
    public interface ProgramListListener {
        void updatePlayingItemStatus(int position);
        void buildItemViews(List<TimeSharingPlayData> items);
        void onStopPlay(int position);
    }
}
