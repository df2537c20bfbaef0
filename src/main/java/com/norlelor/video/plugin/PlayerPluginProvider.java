package com.norlelor.video.plugin;

import com.norlelor.sdk.player.PlayerSdkProvider;
import com.norlelor.sdk.plugin.AbsPluginProvider;
import com.norlelor.sdk.plugin.IFeature;
import com.norlelor.sdk.util.Logger2;
import com.norlelor.video.player.SdkFeature;

import java.util.ArrayList;
import java.util.List;

public class PlayerPluginProvider extends AbsPluginProvider
{
    private String tag;
    private IFeature sdkFeature;
    private List<IFeature> features = new ArrayList<>();
    private static PlayerPluginProvider instance;

    /**
     * Returns null until onInitialize has run; after that, the provider most recently initialized.
     */
    public static PlayerPluginProvider getInstance()
    {
        return instance;
    }

    @Override
    protected void onInitialize()
    {
        instance = this;
        // The only place a feature is added, so getFeatures is empty before initialization.
        sdkFeature = SdkFeature.instance(getContext(), this, 2);
        Logger2.debug(tag, "onInitialize(), mSdkFeature=" + sdkFeature);
        features.add(sdkFeature);
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public List<IFeature> getFeatures()
    {
        Logger2.debug(tag, "getFeatures: mFeatures=" + features);
        // Returns the live list rather than a copy, so callers see later additions.
        return features;
    }

    @Override
    public String getId()
    {
        return PlayerSdkProvider.getInstance().getPluginId();
    }

    @Override
    public String getName()
    {
        return PlayerSdkProvider.getInstance().getPluginId();
    }

    @Override
    public String getVersionName()
    {
        return VersionInfo.getVersion();
    }
}
