package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.solotab;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.NoopUtils;

/**
 * 为其他模块提供跳转专供Tab的能力
 */
public interface ISoloTabEnterProvider extends IInterfaceWrapper {
    /**
     * 跳转专供Tab
     *
     * @param context      Context
     * @param tabModel     跳转的Tab内容
     * @param from         跳转来源页面
     * @param fromBlock    跳转来源block
     */
    void start(Context context, TabModel tabModel, String from, String fromBlock);

    /**
     * 跳转专供Tab页面
     *
     * @param context      Context
     * @param tabId        跳转Tab的Id
     * @param tabType      跳转Tab的type
     * @param from         跳转来源页面
     * @param fromBlock    跳转来源block
     */
    void start(Context context, String tabId, String tabType, String from, String fromBlock);


    /**
     * Subclasses supply both start overloads; the stub adds only getInterface and the cast helper.
     */
    abstract class Stub implements ISoloTabEnterProvider {
        @Override
        public Object getInterface() {
            // The provider object itself is the interface object handed out.
            return this;
        }

        /**
         * Casts the given object to ISoloTabEnterProvider, or returns null if it is not one.
         */
        public static ISoloTabEnterProvider asInterface(Object obj) {
            NoopUtils.trace("ISoloTabEnterProvider.asInterface");
            // Because clear sits in finally, it runs after trace on every return path, so the two
            // calls stay paired.
            try {
                // A null or foreign object yields null, never a ClassCastException.
                if ((obj == null) || !(obj instanceof ISoloTabEnterProvider)) {
                    return null;
                }
                return (ISoloTabEnterProvider) obj;
            } finally {
                NoopUtils.clear();
            }
        }
    }
}
