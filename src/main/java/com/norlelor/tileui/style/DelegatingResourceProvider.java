package com.norlelor.tileui.style;

import android.graphics.drawable.Drawable;

import com.norlelor.tileui.protocol.ResourceProvider;
import com.norlelor.tileui.utils.ResUtils;

/**
 * DelegatingResourceProvider
 * <p/>
 * <p>
 * Delegating resource request to external provider!
 * </p>
 */
public class DelegatingResourceProvider implements ResourceProvider {

    /**
     * When null, strings resolve to the name itself, and drawables and colors are looked up in
     * ResUtils by name. themeName is ignored in all three cases.
     */
    private ResourceProvider delegate;

    private static class ProviderHolder {
        static final DelegatingResourceProvider INSTANCE = new DelegatingResourceProvider();
    }

    public static DelegatingResourceProvider getInstance() {
        return ProviderHolder.INSTANCE;
    }

    /**
     * Passing null brings back those fallbacks.
     */
    public void setDelegate(ResourceProvider provider) {
        delegate = provider;
    }

    @Override
    public String resolveString(String name, String themeName) {
        return delegate != null ? delegate.resolveString(name, themeName) : name;
    }

    @Override
    public Drawable resolveDrawable(String name, String themeName) {
        return delegate == null ? ResUtils.getDrawable(name) : delegate.resolveDrawable(name, themeName);
    }

    @Override
    public int resolveColor(String name, String themeName) {
        return delegate == null ? ResUtils.getColor(name) : delegate.resolveColor(name, themeName);
    }
}
