package com.norlelor.video.app.epg.home;

import android.app.Activity;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IActivityWrapper;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.lib.share.project.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for mode proxies that take voice commands; the wrapper exposes the proxy's own activity as
 * the delegate.
 */
public abstract class VoiceHomeProxy extends BaseHomeProxy implements IActivityWrapper, IVocal
{
    @Override
    public Activity getDelegateActivity()
    {
        return activity;
    }

    @Override
    public IVocal getVocal()
    {
        return this;
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices()
    {
        // A new empty list on each call; subclasses override to declare commands.
        return new ArrayList<>();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Voice registration happens only on builds that support voice, after the status is
        // updated.
        if (Project.getInstance().getBuild().isSupportVoice())
            VoiceManager.instance().onActivityResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The pause is reported with null instead of this proxy.
        if (Project.getInstance().getBuild().isSupportVoice())
            VoiceManager.instance().onActivityPause(null);
    }
}
