package com.norlelor.sdk.player;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.Serializable;

/**
 * Serializable and cloneable value object describing one selectable audio track.
 */
public class AudioStream
  implements Serializable, Cloneable
{
  /**
   * Keep this fixed so that instances serialized earlier still deserialize while the class stays
   * compatible.
   */
  private static final long serialVersionUID = -5074305702970736716L;
  private int mAudioType;
  private int mBenefitType;
  private int mChannelType;
  private int mCtrlType;
  private int mDolbyPreviewTime;
  private boolean mIsDefault;
  private String mLanguageId;
  private String mLanguageName;

  /**
   * Reads the field written by setDolbyPreviewTime.
   */
  public int getPreviewTime()
  {
    return this.mDolbyPreviewTime;
  }

  public int getAudioType()
  {
    return this.mAudioType;
  }

  public int getChannelType()
  {
    return this.mChannelType;
  }

  public int getBenefitType()
  {
    return this.mBenefitType;
  }

  public int getCtrlType()
  {
    return this.mCtrlType;
  }

  public boolean isDefault()
  {
    return this.mIsDefault;
  }

  public String getLanguageId()
  {
    return this.mLanguageId;
  }

  public String getLanguageName()
  {
    return this.mLanguageName;
  }

  public void setDolbyPreviewTime(int previewTime)
  {
    this.mDolbyPreviewTime = previewTime;
  }

  public void setAudioType(int audioType)
  {
    this.mAudioType = audioType;
  }

  public void setChannelType(int channelType)
  {
    this.mChannelType = channelType;
  }

  public void setLanguageName(String languageName)
  {
    this.mLanguageName = languageName;
  }

  public void setLanguageId(String languageId)
  {
    this.mLanguageId = languageId;
  }

  public void setBenefitType(int benefitType)
  {
    this.mBenefitType = benefitType;
  }

  public void setCtrlType(int ctrlType)
  {
    this.mCtrlType = ctrlType;
  }

  public void setIsDefault(boolean isDefault)
  {
    this.mIsDefault = isDefault;
  }

  /**
   * Compares language id and audio type only. Streams that differ in channel, benefit, ctrl type,
   * default flag or preview time still count as equal. This does not override equals, so
   * collections ignore it.
   */
  public boolean equal(AudioStream stream)
  {
    return (stream != null) && (StringUtils.equals(this.mLanguageId, stream.getLanguageId())) && (this.mAudioType == stream.getAudioType());
  }

  /**
   * Shallow copy. The fields are primitives and immutable Strings, so the copy shares no mutable
   * state.
   */
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("AudioStream[");
    builder.append(", benefitType:").append(this.mBenefitType);
    builder.append(", audioType:").append(this.mAudioType);
    builder.append(", channelType:").append(this.mChannelType);
    builder.append(", languageId:").append(this.mLanguageId);
    builder.append(", languageName:").append(this.mLanguageName);
    builder.append(", benefitType:").append(this.mBenefitType);
    builder.append(", previewTime:").append(this.mDolbyPreviewTime);
    builder.append(", ctrlType:").append(this.mCtrlType);
    builder.append("]");
    return builder.toString();
  }

  /**
   * Codes start at 1, so an unset channel type of 0 matches none of them.
   */
  public static final class AudioChannelType
  {
    public static final int AUDIOCHANNEL_5_1 = 2;
    public static final int AUDIOCHANNEL_7_1 = 3;
    public static final int AUDIOCHANNEL_ATOMS = 4;
    public static final int AUDIOCHANNEL_STEREO = 1;

    public AudioChannelType()
    {
    }
  }

  public static final class AudioType
  {
    public static final int DOLBY = 1;
    public static final int DTS = 2;
    /**
     * NORMAL is 0, so an unset audio type reads as NORMAL.
     */
    public static final int NORMAL = 0;

    public AudioType()
    {
    }
  }
}
