/*
 * Builds SettingModel arrays from three parallel arrays in OpenApkSettingConfig, one model per
 * index. Each getter returns a freshly built array, so callers may change it without affecting
 * other callers.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * The entries of the default settings card (used when the server gives none): account, network,
 * playback, general, tab management, upgrade, feedback, WeChat, multi-screen, about - the same
 * entries, in the same order, as the open-apk home settings ({@link OpenApkSettingConfig}).
 */
public final class SettingConfig {
    private SettingConfig() {
    }

    /** A new array of the entries' models (name, type, icon name). */
    public static SettingModel[] getDefaultSettingModels() {
        return build(OpenApkSettingConfig.NAMES_HOME, OpenApkSettingConfig.TYPES_HOME, OpenApkSettingConfig.IMGS_HOME);
    }

    /** The "mine" page's entries: the same without the account entry. */
    public static SettingModel[] getMineSettingModels() {
        return build(OpenApkSettingConfig.NAMES_MINE, OpenApkSettingConfig.TYPES_MINE, OpenApkSettingConfig.IMGS_MINE);
    }

    static SettingModel[] build(String[] names, Integer[] types, String[] imgs) {
        // Arrays of unequal length are cut to the shortest: 10 names, 10 types and 9 images give 9
        // models, and the last name and type are dropped.
        int n = Math.min(names.length, Math.min(types.length, imgs.length));
        SettingModel[] models = new SettingModel[n];
        for (int i = 0; i < n; i++) {
            SettingModel m = new SettingModel();
            m.name = names[i];
            // A null type becomes 0 instead of throwing on unboxing.
            m.type = types[i] == null ? 0 : types[i];
            m.img = imgs[i];
            models[i] = m;
        }
        return models;
    }
}
