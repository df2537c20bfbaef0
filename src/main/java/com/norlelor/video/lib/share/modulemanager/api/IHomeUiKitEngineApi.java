/*
 * Every call is a SEND with no result, so a caller learns nothing back about whether a
 * registration took. The four kinds of registration are common and special, each for items and for
 * cards.
 */
package com.norlelor.video.lib.share.modulemanager.api;

import android.view.View;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.IMMApi;

/**
 * The home's uikit engine module: other modules (plug-ins) register their item and card kinds
 * with it, by component id.
 */
@ModuleApi(id = 901775360, name = "HomeUiKitEngine")
public interface IHomeUiKitEngineApi extends IMMApi {

    /**
     * A common item kind pairs a component id with an Item class and the View class to build for
     * it.
     */
    @Method(id = 1, type = MethodType.SEND)
    <V extends View> void registerCommonItem(Integer componentId, Class<? extends Item> itemClass, Class<V> viewClass);

    @Method(id = 2, type = MethodType.SEND)
    void registerCommonCard(Integer componentId, Class<? extends Card> cardClass);

    /**
     * The special item call has two overloads: this one takes a view class, and the one with id 5
     * takes a ready view instance.
     */
    @Method(id = 3, type = MethodType.SEND)
    <V extends View> void registerSpecialItem(Integer componentId, Class<? extends Item> itemClass, Class<V> viewClass);

    @Method(id = 4, type = MethodType.SEND)
    void registerSpecialCard(Integer componentId, Class<? extends Card> cardClass);

    /** As registerSpecialItem, with a ready view instead of a view class. */
    @Method(id = 5, type = MethodType.SEND)
    <V extends View> void registerSpecialItem(Integer componentId, Class<? extends Item> itemClass, V view);
}
