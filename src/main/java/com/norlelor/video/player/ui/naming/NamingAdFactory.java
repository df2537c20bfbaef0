package com.norlelor.video.player.ui.naming;

import android.content.Context;

public class NamingAdFactory {
    private static NamingAdFactory instance = null;

    /**
     * Lazily creates one shared factory. Synchronized so that concurrent first calls still create
     * only one instance.
     */
    public static synchronized NamingAdFactory getInstance() {
        if (instance == null) {
            instance = new NamingAdFactory();
        }
        return instance;
    }

    public NamingAdContent createContent(Context context){
        return new NamingAdContent(context);
    }
}
