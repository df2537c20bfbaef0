package com.norlelor.video.app.epg.uikit.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ShortVideoModel;

public class ShortVideoContract {

    /**
     * Presenter of a short-video item; the view is attached through setView and the presenter ends
     * with release.
     */
    public interface ShortVideoPresenter extends ItemContract.Presenter {
        ShortVideoModel getShortVideoModel();

        void setView(ShortVideoView shortVideoView);

        void loadData();

        void release();
    }

    public interface ShortVideoView {
        void recycle();

        void refreshShortVideoData();

        void shortVideoViewClick();

        /**
         * Called with true when focus is gained, false when lost.
         */
        void shortVideoViewFocusChanged(boolean hasFocus);
    }


}
