package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

public class AppVersion
{
  /**
   * The note has no default, so getNote can return null, while tip, url and version start as empty
   * strings.
   */
  private String note;
  private String tip = "";
  private String url = "";
  /**
   * Defaults to NONE, so all three is*Upgrade checks return false until setUpgradeType is called.
   */
  private UpgradeType upgradeType = UpgradeType.NONE;
  private String version = "";

  public String getTip()
  {
    return this.tip;
  }

  public void setTip(String tip)
  {
    this.tip = tip;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public void setUpgradeType(int type)
  {
    this.upgradeType = UpgradeType.valueOf(type);
  }

  public boolean isForceUpgrade()
  {
    return this.upgradeType == UpgradeType.FORCE;
  }

  public boolean isNormalUpgrade()
  {
    return this.upgradeType == UpgradeType.NORMAL;
  }

  public boolean isManualUpgrade()
  {
    return this.upgradeType == UpgradeType.MANUAL;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public String getNote()
  {
    return this.note;
  }

  public void setNote(String note)
  {
    this.note = note;
  }

  public String toString()
  {
    return "AppVersion [tip=" + this.tip + ", url=" + this.url + ", upgradeType=" + this.upgradeType + ", version=" + this.version + "]";
  }

  public static enum UpgradeType
  {
    NONE(-1),
    NORMAL(0),
    FORCE(1),
    MANUAL(2);

    /**
     * valueOf does not read this field. Its switch must be kept in step with the constructor
     * codes.
     */
    final int _type;

    private UpgradeType(int type)
    {
      this._type = type;
    }

    // Unknown codes fall back to NONE.
    public static UpgradeType valueOf(int type)
    {
      UpgradeType result;
      switch (type)
      {
      case 0:
        result = NORMAL;
        break;
      case 1:
        result = FORCE;
        break;
      case 2:
        result = MANUAL;
        break;
      default:
        result = NONE;
        break;
      }
      return result;
    }
  }
}
