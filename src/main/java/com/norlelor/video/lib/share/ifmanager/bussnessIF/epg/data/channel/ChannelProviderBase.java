/*
 * Abstract provider that looks up channels by id and gives two detail page ids. Subclasses fill
 * the channel list through initChannelList. asInterface turns a wrapper's object back into this
 * type.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.channel;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The channels of the app and the detail pages they use.
 */
public abstract class ChannelProviderBase implements IInterfaceWrapper {

    public abstract Channel getChannelById(int id);

    public abstract void initChannelList();

    public abstract String getDetailPageId();

    public abstract String getSingleDetailPageId();

    @Override
    public Object getInterface() {
        // Returns the object itself, so calling asInterface on getInterface's result gives back
        // this provider.
        return this;
    }

    public static ChannelProviderBase asInterface(Object obj) {
        // instanceof is false for null, so null and objects of every other type both give null.
        return obj instanceof ChannelProviderBase ? (ChannelProviderBase) obj : null;
    }
}
