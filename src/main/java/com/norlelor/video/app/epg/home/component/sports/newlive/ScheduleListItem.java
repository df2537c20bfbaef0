package com.norlelor.video.app.epg.home.component.sports.newlive;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveContract.NewLiveContractPresenter;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveContract.NewLiveContractView;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;

import java.util.List;

/**
 * Item holding the schedule list for the new-live card. NewLiveItemView reads it through
 * getScheduleModels.
 */
public class ScheduleListItem extends Item implements NewLiveContractPresenter {

    private NewLiveContractView view;
    private List<ScheduleModel> schedules;

    @Override
    public void setView(NewLiveContractView view) {
        this.view = view;
    }

    @Override
    public int getType() {
        return 2038;
    }

    @Override
    public List<ScheduleModel> getScheduleModels() {
        // Null until setSchedules receives a non-null list.
        return schedules;
    }


    public void setSchedules(List<ScheduleModel> listScheduleModel) {
        LogUtils.d(SportsUtils.moduleTag, " setData listScheduleModel="+listScheduleModel);
        // A null list is ignored, so the previous schedules remain.
        if (listScheduleModel != null) {
            schedules = listScheduleModel;
        }
    }

}
