package com.norlelor.video.app.player.utils.a;

import com.gitvfoxconn.video.R;

/**
 * Each has/is pair reads one int stored under an R.id entry name. has tells whether a value was
 * ever stored. is compares it with a fixed code, using 0 when absent.
 */
public class SystemPlayerConfig extends PlayerConfigBase
  {
    private static SystemPlayerConfig instance = null;
  
    public SystemPlayerConfig()
    {
      super("system_cache", "system_options", "system_player", "layout_system_player_adapter_options");
    }
  
    /**
     * Lazily created single instance, built on the first call.
     */
    public static SystemPlayerConfig getInstance()
    {
      if (null == instance)
        instance = new SystemPlayerConfig();
      return instance;
    }
  
    public boolean hasDolbyConfig()
    {
      return getPrefsHelper().containsResId(R.id.sp_uniplayerdata_config_dolby);
    }
  
    public boolean isDolbyEnabled()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_uniplayerdata_config_dolby, 0);
    }
  
    public boolean hasAdConfig()
    {
      return getPrefsHelper().containsResId(R.id.sp_uniplayerdata_config_ad);
    }
  
    public boolean isAdEnabled()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_uniplayerdata_config_ad, 0);
    }
  
    public boolean hasLocalServerType()
    {
      return getPrefsHelper().containsResId(R.id.sp_localserver_type);
    }
  
    /**
     * The stored type is 1, 2 or 3. An absent key reads as 0, so all three checks return false.
     */
    public boolean isLocalServerType1()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_localserver_type, 0);
    }
  
    public boolean isLocalServerType2()
    {
      return 2 == getPrefsHelper().getIntByResId(R.id.sp_localserver_type, 0);
    }
  
    public boolean isLocalServerType3()
    {
      return 3 == getPrefsHelper().getIntByResId(R.id.sp_localserver_type, 0);
    }
  
    public boolean hasFilterDiscontinuity()
    {
      return getPrefsHelper().containsResId(R.id.sp_support_filter_discontinuty);
    }
  
    public boolean isFilterDiscontinuityEnabled()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_support_filter_discontinuty, 0);
    }
  
    public boolean hasSurfaceFormat()
    {
      return getPrefsHelper().containsResId(R.id.sp_support_surface_format);
    }
  
    public int getSurfaceFormat()
    {
      // A stored 1 gives 1; any other value, including an absent key, gives 0.
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_support_surface_format, 0) ? 1 : 0;
    }
  
    public boolean hasFixedSize()
    {
      return getPrefsHelper().containsResId(R.id.sp_set_fixed_size);
    }
  
    public int getFixedSizeMode()
    {
      // A stored 1 gives 101; anything else, including an absent key, gives 100.
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_set_fixed_size, 0) ? 101 : 100;
    }
  
    public boolean hasUpdateSurfaceAfterStart()
    {
      return getPrefsHelper().containsResId(R.id.sp_update_surfaceview_after_start);
    }
  
    public boolean isUpdateSurfaceAfterStart()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_update_surfaceview_after_start, 0);
    }
  
    public boolean hasPauseBeforeSeek()
    {
      return getPrefsHelper().containsResId(R.id.sp_pause_before_seek);
    }
  
    public boolean isPauseBeforeSeek()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_pause_before_seek, 0);
    }
  
    public boolean hasResetInsteadStop()
    {
      return getPrefsHelper().containsResId(R.id.sp_reset_instead_stop);
    }
  
    public boolean isResetInsteadStop()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_reset_instead_stop, 0);
    }
  
    public boolean hasPermitSeekBeforeStart()
    {
      return getPrefsHelper().containsResId(R.id.sp_permit_seek_before_start);
    }
  
    /**
     * Inverted check: seeking before start is denied unless the stored value is exactly 1, so an
     * absent key means denied.
     */
    public boolean isSeekBeforeStartDenied()
    {
      return 1 != getPrefsHelper().getIntByResId(R.id.sp_permit_seek_before_start, 0);
    }
  
    public boolean hasStartAfterSeekComplete()
    {
      return getPrefsHelper().containsResId(R.id.sp_do_start_after_seek_complete);
    }
  
    public boolean isStartAfterSeekComplete()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_do_start_after_seek_complete, 0);
    }

    public boolean isSetF4vToHls()
    {
      return getPrefsHelper().containsResId(R.id.sp_f4v_to_hls);
    }
  
    public boolean isF4vToHlsEnabled()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_f4v_to_hls, 0);
    }
  
    public boolean isSetDvbStandard()
    {
      return getPrefsHelper().containsResId(R.id.sp_use_dvb_standard);
    }
  
    public boolean isUseDvbStandard()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_use_dvb_standard, 0);
    }
  
    public boolean isSetMultiAudioTrack()
    {
      return getPrefsHelper().containsResId(R.id.sp_multi_audio_track);
    }
  
    public boolean isSupportMultiAudioTrack()
    {
      return 1 == getPrefsHelper().getIntByResId(R.id.sp_multi_audio_track, 0);
    }
  }
