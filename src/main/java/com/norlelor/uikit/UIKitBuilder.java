package com.norlelor.uikit;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.View;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.item.LoadingItem;
import com.norlelor.uikit.resolver.CardResolver;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.uikit.resolver.ItemResolver;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.uikit.view.LoadingView;

public class UIKitBuilder {
    /**
     * Static, so the default install runs only for the first builder that completes it; registries
     * of later builders don't get those defaults.
     */
    private static boolean sIsCommonAlreadyRegistered = false;
    private boolean mCalled;
    private Context mContext;
    private ResolverRegistry mDefaultResolverRegistry;

    protected UIKitBuilder(Context context) {
        this.mContext = context;
        ResourceUtil.init(context);
        this.mDefaultResolverRegistry = new ResolverRegistry();
        // This calls an overridable method from the constructor, so a subclass's own fields are
        // not yet initialised when onInstallDefaultRegistry runs.
        installDefaultRegistry(this.mDefaultResolverRegistry);
    }

    private synchronized void installDefaultRegistry(ResolverRegistry registry) {
        if (!sIsCommonAlreadyRegistered) {
            // Reset and checked so an override that skips super throws AndroidRuntimeException;
            // the flag then stays false and the next builder tries again.
            this.mCalled = false;
            onInstallDefaultRegistry(registry);
            if (!this.mCalled) {
                throw new AndroidRuntimeException("UIKitBuilder did not call through to super.onInstallDefaultRegistry()");
            }
            sIsCommonAlreadyRegistered = true;
        }
    }

    protected void onInstallDefaultRegistry(ResolverRegistry registry) {
        this.mCalled = true;
        registry.registerCommonItem(2004, LoadingItem.class, LoadingView.class);
    }

    public <V extends View> void registerCommonItem(int type, Class<? extends Item> clazz, Class<V> viewClazz) {
        this.mDefaultResolverRegistry.registerCommonItem(type, clazz, viewClazz);
    }

    public void registerCommonCard(int type, Class<? extends Card> clazz) {
        this.mDefaultResolverRegistry.registerCommonCard(type, clazz);
    }

    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClazz, Class<V> viewClazz) {
        this.mDefaultResolverRegistry.registerSpecialItem(type, itemClazz, viewClazz);
    }

    public void registerSpecialCard(int type, Class<? extends Card> clazz) {
        this.mDefaultResolverRegistry.registerSpecialCard(type, clazz);
    }

    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClazz, V view) {
        this.mDefaultResolverRegistry.registerSpecialItem(type, itemClazz, view);
    }

    /**
     * Each call makes a new engine but registers the same resolver instances and context.
     */
    public final UIKitEngine build() {
        UIKitEngine engineInstance = new UIKitEngine(this);
        engineInstance.register(ItemResolver.class, this.mDefaultResolverRegistry.mDefaultItemResolver);
        engineInstance.register(CardResolver.class, this.mDefaultResolverRegistry.mDefaultCardResolver);
        engineInstance.register(ItemBinderResolver.class, this.mDefaultResolverRegistry.mDefaultItemBinderResolver);
        engineInstance.register(Context.class, this.mContext);
        return engineInstance;
    }
}
