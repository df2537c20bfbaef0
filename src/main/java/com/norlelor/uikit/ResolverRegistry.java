package com.norlelor.uikit;

import android.view.View;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.core.BaseViewBinder;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.resolver.CardResolver;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.uikit.resolver.ItemResolver;
import com.norlelor.uikit.view.IViewLifecycle;

/**
 * Holds the default item, card and binder resolvers; UIKitBuilder.build() hands these instances to
 * the engine.
 */
public class ResolverRegistry {
    final CardResolver mDefaultCardResolver = new CardResolver();
    final ItemBinderResolver mDefaultItemBinderResolver = new ItemBinderResolver();
    final ItemResolver mDefaultItemResolver = new ItemResolver();

    /**
     * The item class and its binder are keyed by the same type, so item and view lookups stay
     * paired.
     */
    public <V extends View> void registerCommonItem(int type, Class<? extends Item> clazz, Class<V> viewClazz) {
        this.mDefaultItemResolver.registerCommon(type, clazz);
        this.mDefaultItemBinderResolver.registerCommon(type, new BaseViewBinder<>(type, viewClazz));
    }

    public <V extends View> void registerCommonCard(int type, Class<? extends Card> clazz) {
        this.mDefaultCardResolver.registerCommon(type, clazz);
    }

    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClazz, Class<V> viewClazz) {
        this.mDefaultItemResolver.registerSpecial(type, itemClazz);
        this.mDefaultItemBinderResolver.registerSpecial(type, new BaseViewBinder<>(type, viewClazz));
    }

    /**
     * The view must implement IViewLifecycle; otherwise a RuntimeException is thrown and nothing
     * is registered.
     */
    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClazz, V view) {
        if (view instanceof IViewLifecycle) {
            this.mDefaultItemResolver.registerSpecial(type, itemClazz);
            this.mDefaultItemBinderResolver.registerSpecial(type, new BaseViewBinder<>(type, view));
            return;
        }
        throw new RuntimeException("registerSpecialView view is not instanceof IViewLifecycle");
    }

    public <V extends View> void registerSpecialCard(int type, Class<? extends Card> clazz) {
        this.mDefaultCardResolver.registerSpecial(type, clazz);
    }
}
