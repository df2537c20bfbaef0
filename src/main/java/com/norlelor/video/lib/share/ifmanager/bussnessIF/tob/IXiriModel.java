/*
 * Groups two voice-command models that are fed their data by setters: the home model gets the tab
 * list, and the just-look model gets star value points.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

/**
 * The voice-assistant (Xiri) command models a ToB build offers, as IToBManager hands them out.
 */
public interface IXiriModel {

    /** The home page's command model: switching home tabs by voice ("open the ... tab"). */
    interface IHomeTabVoiceCommandModel {
        /**
         * Hands the model the home tabs its commands refer to.
         */
        void setTabModels(List<TabModel> tabModels);
    }

    /** The "just look" command model: choosing a star's scenes by voice. */
    interface IJustLookVoiceCommandModel {
        void setStarValuePoints(List<IStarValuePoint> starValuePoints);
    }
}
