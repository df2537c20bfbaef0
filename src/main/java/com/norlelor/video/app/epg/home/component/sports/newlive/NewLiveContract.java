package com.norlelor.video.app.epg.home.component.sports.newlive;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;

import java.util.List;

public class NewLiveContract {

    /**
     * The view exposes only its theme to the presenter.
     */
    public interface NewLiveContractView {
        String getTheme();
    }

    /**
     * Implemented by ScheduleListItem. The view registers itself via setView and then reads the
     * models.
     */
    public interface NewLiveContractPresenter  extends ItemContract.Presenter {
        void setView(NewLiveContractView view);
        List<ScheduleModel> getScheduleModels();
    }
}
