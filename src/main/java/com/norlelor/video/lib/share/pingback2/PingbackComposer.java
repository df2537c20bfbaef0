package com.norlelor.video.lib.share.pingback2;

import android.content.Context;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model.PingBackModel;
import com.norlelor.video.lib.share.uikit2.action.data.SubscribeBtnActionData;

import java.util.HashMap;

/**
 * Builds and posts click and tab pingbacks. It is exposed through the interface manager.
 */
public interface PingbackComposer extends IInterfaceWrapper {
    void composeTabInfo(Context context,HashMap<String, String> pingBackMap);

    /**
     * save history ping  info
     * @param pingBackMap
     */
    void saveBIInfoForClick(HashMap<String, String> pingBackMap, Item item);

    /**
     * @param pageName
     * @param item
     * @return 获取上个页面的ping info
     */
    HashMap<String, String> composeCommonPingbackInfo(Context context, String pageName, Item item);

    /**
     * @param pageName
     * @param item
     * @return 获取上个页面通用的ping信息, 仅用于item点击
     */
    HashMap<String, String> composeCommonItemPingMap(Context context, String pageName, Item item,Object... sourceType);

    /**
     * @param pingMap
     * item点击 Ping back 上报
     */
    void itemClickForPingbackPost(HashMap<String, String> pingMap);

    /**
     * @param item
     * item 点击事件前的处理
     */
    boolean onItemClicking(Item item);

    /**
     * @param dataModel
     * @param item
     * ai 看点击 Pingback
     */
    void composeAILookClickForPingbackPost(Context context, PingBackModel dataModel, Item item);

    /**
     * @param actionData
     * @param item
     * 预告片点击 Pingback
     */
    void subscribeClickForPingbackPost(Context context, SubscribeBtnActionData actionData, Item item);

    /**
     * @param dataModel
     * @param item
     * @param vipTag
     * @param vipSource
     * vip相关点击 Pingback 上报
     */
    void vipInfoClickForPingbackPost(Context context, PingBackModel dataModel, Item item, String vipTag,
                                     String vipSource);

    /**
     * @param pingMap
     */
    void newItemClickForPingbackPost(HashMap<String, String> pingMap);

    HashMap<String, String> newComposeCommonItemPingMap(Context context, String pageName, Item item, Object... sourceType);

    void composeClickForPingbackPost(Context context, PingBackModel dataModel, Item item);

    /**
     * The base class returns itself from getInterface, so callers can unwrap it with asInterface.
     */
    abstract class PingbackComposerStub implements PingbackComposer {

        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or for any object that is not a PingbackComposer, so callers must
         * check the result.
         */
        public static PingbackComposer asInterface(Object obj) {
            if(obj == null || (!(obj instanceof PingbackComposer))) {
                return null;
            }
            return (PingbackComposer) obj;
        }

    }

}
