package com.norlelor.video.lib.share.ifmanager.bussnessIF.background;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IBackgroundManager extends IInterfaceWrapper {

    /**
     * Listener added through resister and removed through unResister.
     */
    public interface BackgroundCallback {
        void onBackgroundSet(Activity activity, Drawable drawable);

        void onCleared();
    }

    /**
     * asInterface returns null for null or foreign objects rather than throwing.
     */
    public abstract class BackgroundManagerStub implements IBackgroundManager {
        public Object getInterface() {
            return this;
        }

        public static IBackgroundManager asInterface(Object interfaceOrStub) {
            return (interfaceOrStub == null || !(interfaceOrStub instanceof IBackgroundManager)) ? null : (IBackgroundManager) interfaceOrStub;
        }
    }

    void clearBackground(Activity activity);

    Drawable getChildDefaultDrawable();

    Drawable getDefaultBackground();

    Drawable getDefaultGradientDrawable();

    Drawable getElderDefaultDrawable();

    boolean isDefaultBackground(Activity activity);

    void resister(BackgroundCallback backgroundCallback);

    void setBackground(Activity activity);

    /**
     * Four setBackground overloads take the target Activity, plus an optional string, an optional
     * Drawable, or both.
     */
    void setBackground(Activity activity, Drawable drawable);

    void setBackground(Activity activity, String url);

    void setBackground(Activity activity, String url, Drawable defaultDrawable);

    void setBackgroundDrawable(String path);

    void setCloudBackground(String url);

    void unResister(BackgroundCallback backgroundCallback);

    void clearDefaultDrawable();
}
