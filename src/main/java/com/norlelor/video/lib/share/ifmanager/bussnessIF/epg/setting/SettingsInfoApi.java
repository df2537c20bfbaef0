package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

import java.util.List;

/**
 * Boot actions can be set or added, while home actions can only be added; getHistory and
 * getLanguages have no setter here.
 */
public interface SettingsInfoApi
{
  public abstract String getSystemVersion();

  public abstract boolean isDebugEnabled();

  public abstract String getRegion();

  public abstract List<String> getSupportedCodecs();

  public abstract void setBootAction(String bootAction);

  public abstract String getChannel();

  public abstract List<String> getLanguages();

  public abstract void addHomeAction(String homeAction);

  public abstract List<String> getHistory();

  public abstract void setSystemVersion(String systemVersion);

  public abstract List<String> getHomeActions();

  public abstract void setNetworkState(String networkState);

  public abstract void setServerUrl(String serverUrl);

  public abstract String getDeviceName();

  public abstract void reset();

  public abstract void addBootAction(String bootAction);

  public abstract String getNetworkState();

  public abstract List<String> getBootActions();

  /**
   * Unlike the string getters, this returns a SystemInfo object.
   */
  public abstract SystemInfo getSystemInfo();
}
