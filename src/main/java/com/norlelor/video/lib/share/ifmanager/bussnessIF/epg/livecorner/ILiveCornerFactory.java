package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.livecorner;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * 直播角标
 */
public interface ILiveCornerFactory extends IInterfaceWrapper {

    /**
     * 显示直播角标
     * 
     * @param epgData 内容信息
     * @param liveCornerListener 角标显示监听
     */
    void start(EPGData epgData, LiveCornerListener liveCornerListener);

    /**
     * 显示直播角标
     * 
     * @param epgData 内容信息
     * @param liveCornerListener 角标显示监听
     */
    void start(ChannelLabel epgData, LiveCornerListener liveCornerListener);

    /**
     * 结束
     */
    void end();

    /**
     * 直播显示监听
     *
     */
    public interface LiveCornerListener {
        /**
         * 显示预告
         */
        public void showBefore();

        /**
         * 正在直播
         */
        public void showPlaying();

        /**
         * 直播结束
         */
        public void showEnd();
    }

    /**
     * Only getInterface is filled in, so start for both data types and end stay abstract.
     */
    abstract public static class Stub implements ILiveCornerFactory {

        @Override
        public Object getInterface() {
            // Returns the factory itself as its interface object.
            return this;
        }

        /**
         * Casts the given object to ILiveCornerFactory, or returns null if it is not one.
         */
        public static ILiveCornerFactory asInterface(Object obj) {
            // Null or an object of another type returns null rather than throwing.
            if ((obj == null) || !(obj instanceof ILiveCornerFactory)) {
                return null;
            }
            return (ILiveCornerFactory) obj;
        }
    }
}
