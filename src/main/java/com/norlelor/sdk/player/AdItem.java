package com.norlelor.sdk.player;

/**
 * Plain holder for one ad's settings. Apart from mShowImmediately, every field starts at its Java
 * default until a setter runs.
 */
public class AdItem
{
  /**
   * This is a value for setSecondaryType. An unset secondary type reads 0, not this value.
   */
  public static final int SECONDARY_TYPE_STARTUP = 1;
  private boolean mAcceleratable;
  private int mActDuration;
  private String mActUrl;
  private int mAdType;
  private int mClickThroughType;
  private String mClickThroughUrl;
  private int mCornerImgPosition;
  private int mDeliverType;
  private int mDuration;
  private String mEndTipContent;
  private int mFlipTime;
  private int mHeight;
  private double mHeightScale;
  private int mId;
  private String mImageUrl;
  private boolean mIsCloseable;
  private boolean mIsNeedQR;
  private double mMaxHeightScale;
  private int mMaxViewDuration;
  private double mMaxWidthScale;
  private boolean mNeedAdBadge;
  private boolean mNeedPushMobileTip;
  private int mPushMobileTipPosition;
  private QRItem mQRItem;
  private String mRecapOverlayImgUrl;
  private int mRenderType;
  private int mSecondaryType;
  private int mShowDuration;
  private int mShowInterval;
  /**
   * This is the only boolean that defaults to true, so an item shows immediately unless told
   * otherwise.
   */
  private boolean mShowImmediately = true;
  private int mSkippableTime;
  private long mStartTime;
  private String mStartTipContent;
  private int mTemplateType;
  private String mToast;
  private String mVideoUrl;
  private int mWidth;
  private double mWidthScale;
  private double mXScale;
  private double mYScale;

  public long getStartTime()
  {
    return this.mStartTime;
  }

  public void setStartTime(long startTime)
  {
    this.mStartTime = startTime;
  }

  public int getId()
  {
    return this.mId;
  }

  public void setId(int id)
  {
    this.mId = id;
  }

  public int getDuration()
  {
    return this.mDuration;
  }

  public void setDuration(int duration)
  {
    this.mDuration = duration;
  }

  /**
   * Returns the video URL field. The image and click-through URLs have their own getters.
   */
  public String getUrl()
  {
    return this.mVideoUrl;
  }

  public void setUrl(String url)
  {
    this.mVideoUrl = url;
  }

  public String getStartTipContent()
  {
    return this.mStartTipContent;
  }

  public void setStartTipContent(String startTipContent)
  {
    this.mStartTipContent = startTipContent;
  }

  public String getEndTipContent()
  {
    return this.mEndTipContent;
  }

  public void setEndTipContent(String endTipContent)
  {
    this.mEndTipContent = endTipContent;
  }

  public int getTemplateType()
  {
    return this.mTemplateType;
  }

  public void setTemplateType(int templateType)
  {
    this.mTemplateType = templateType;
  }

  public String getImageUrl()
  {
    return this.mImageUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.mImageUrl = imageUrl;
  }

  public String getClickThroughUrl()
  {
    return this.mClickThroughUrl;
  }

  public void setClickThroughUrl(String clickThroughUrl)
  {
    this.mClickThroughUrl = clickThroughUrl;
  }

  public int getClickThroughType()
  {
    return this.mClickThroughType;
  }

  public void setClickThroughType(int clickThroughType)
  {
    this.mClickThroughType = clickThroughType;
  }

  public int getRenderType()
  {
    return this.mRenderType;
  }

  public void setRenderType(int renderType)
  {
    this.mRenderType = renderType;
  }

  public boolean isNeedQR()
  {
    return this.mIsNeedQR;
  }

  public void setIsNeedQR(boolean needQR)
  {
    this.mIsNeedQR = needQR;
  }

  public QRItem getQRItem()
  {
    return this.mQRItem;
  }

  public void setQRItem(QRItem qrItem)
  {
    this.mQRItem = qrItem;
  }

  /**
   * Backed by mAdType, which is written through setType.
   */
  public int getType()
  {
    return this.mAdType;
  }

  public boolean isNeedShowAdCountDown()
  {
    // True for ad type 1, or for ad type 2 unless the deliver type is 4, which equals
    // AdTypes.AdDeliverType.ORIGINAL_ROLL. Any other ad type gives false.
    return (this.mAdType == 1) || ((this.mAdType == 2) && (this.mDeliverType != 4));
  }

  public boolean canSkipByVip()
  {
    // Uses the same condition as isNeedShowAdCountDown, so both methods always give the same
    // answer for the same item.
    return (this.mAdType == 1) || ((this.mAdType == 2) && (this.mDeliverType != 4));
  }

  public void setType(int type)
  {
    this.mAdType = type;
  }

  /**
   * The plural accessor name is backed by the single field mFlipTime.
   */
  public int getFlipTimes()
  {
    return this.mFlipTime;
  }

  public void setFlipTimes(int flipTimes)
  {
    this.mFlipTime = flipTimes;
  }

  public int getCornerImgPosition()
  {
    return this.mCornerImgPosition;
  }

  public void setCornerImgPosition(int cornerImgPosition)
  {
    this.mCornerImgPosition = cornerImgPosition;
  }

  public boolean isNeedPushMobileTip()
  {
    return this.mNeedPushMobileTip;
  }

  public void setIsNeedPushMobileTip(boolean needPushMobileTip)
  {
    this.mNeedPushMobileTip = needPushMobileTip;
  }

  public int getPushMobileTipPosition()
  {
    return this.mPushMobileTipPosition;
  }

  public void setPushMobileTipPosition(int pushMobileTipPosition)
  {
    this.mPushMobileTipPosition = pushMobileTipPosition;
  }

  public boolean isCloseable()
  {
    return this.mIsCloseable;
  }

  public void setIsCloseable(boolean closeable)
  {
    this.mIsCloseable = closeable;
  }

  /**
   * The image position and size scales are doubles, while QRItem's height scale is a float.
   */
  public double getImageXScale()
  {
    return this.mXScale;
  }

  public void setImageXScale(double xScale)
  {
    this.mXScale = xScale;
  }

  public double getImageYScale()
  {
    return this.mYScale;
  }

  public void setImageYScale(double yScale)
  {
    this.mYScale = yScale;
  }

  public double getImageMaxWidthScale()
  {
    return this.mMaxWidthScale;
  }

  public void setImageMaxWidthScale(double maxWidthScale)
  {
    this.mMaxWidthScale = maxWidthScale;
  }

  public double getImageMaxHeightScale()
  {
    return this.mMaxHeightScale;
  }

  public void setImageMaxHeightScale(double maxHeightScale)
  {
    this.mMaxHeightScale = maxHeightScale;
  }

  public double getImageWidthScale()
  {
    return this.mWidthScale;
  }

  public void setImageWidthScale(double widthScale)
  {
    this.mWidthScale = widthScale;
  }

  public double getImageHeightScale()
  {
    return this.mHeightScale;
  }

  public void setImageHeightScale(double heightScale)
  {
    this.mHeightScale = heightScale;
  }

  public int getImageWidth()
  {
    return this.mWidth;
  }

  public void setImageWidth(int width)
  {
    this.mWidth = width;
  }

  public int getImageHeight()
  {
    return this.mHeight;
  }

  public void setImageHeight(int height)
  {
    this.mHeight = height;
  }

  public boolean isNeedAdBadge()
  {
    return this.mNeedAdBadge;
  }

  public void setIsNeedAdBadge(boolean needAdBadge)
  {
    this.mNeedAdBadge = needAdBadge;
  }

  public boolean needShowImmediately()
  {
    return this.mShowImmediately;
  }

  public void setNeedShowImmediately(boolean showImmediately)
  {
    this.mShowImmediately = showImmediately;
  }

  public int getAdDeliverType()
  {
    return this.mDeliverType;
  }

  public void setAdDeliverType(int deliverType)
  {
    this.mDeliverType = deliverType;
  }

  public int getSkippableTime()
  {
    return this.mSkippableTime;
  }

  public void setSkippableTime(int skippableTime)
  {
    this.mSkippableTime = skippableTime;
  }

  public void setSecondaryType(int secondaryType)
  {
    this.mSecondaryType = secondaryType;
  }

  public int getSecondaryType()
  {
    return this.mSecondaryType;
  }

  public boolean isAcceleratable()
  {
    return this.mAcceleratable;
  }

  public void setAcceleratable(boolean acceleratable)
  {
    this.mAcceleratable = acceleratable;
  }

  @Override
  public String toString()
  {
    // The string starts with the identity hash, so two items with equal fields still print
    // differently. Any new field needs adding here if it should appear in the output.
    return "AdItem@" + Integer.toHexString(hashCode()) + "{id=" + this.mId + ", adType=" + this.mAdType + ", ShowImmediately=" + this.mShowImmediately + ", duration=" + this.mDuration + ", videoUrl=" + this.mVideoUrl + ", deliverType=" + this.mDeliverType + ", skippableTime=" + this.mSkippableTime + ", imageUrl=" + this.mImageUrl + ", mClickThroughType=" + this.mClickThroughType + ", clickThroughUrl=" + this.mClickThroughUrl + ", mRenderType=" + this.mRenderType + ", mTemplateType=" + this.mTemplateType + ", flipTime=" + this.mFlipTime + ", isCloseable=" + this.mIsCloseable + ", needAdBadge=" + this.mNeedAdBadge + ", imageWidth=" + this.mWidth + ", imageHeight=" + this.mHeight + ", xScale=" + this.mXScale + ", yScale=" + this.mYScale + ", maxWidthScale=" + this.mMaxWidthScale + ", maxHeightScale=" + this.mMaxHeightScale + ", widthScale=" + this.mWidthScale + ", heightScale=" + this.mHeightScale + ", cornerImgPosition=" + this.mCornerImgPosition + ", startTime=" + this.mStartTime + ", isNeedPushMobileTip=" + this.mNeedPushMobileTip + ", mStartTipContent=" + this.mStartTipContent + ", mEndTipContent=" + this.mEndTipContent + ", PushMobileTipPosition=" + this.mPushMobileTipPosition + ", mSecondaryType=" + this.mSecondaryType + ", isNeedQR=" + this.mIsNeedQR + ", QRItem=" + this.mQRItem + ", Acceleratable=" + this.mAcceleratable + ", mShowInterval=" + this.mShowInterval + ", mShowDuration=" + this.mShowDuration + ", mToast=" + this.mToast + ", mRecapOverlayImgUrl=" + this.mRecapOverlayImgUrl + ", mActUrl=" + this.mActUrl + ", mActDuration=" + this.mActDuration + ", mMaxViewDuration=" + this.mMaxViewDuration + "}";
  }

  public int getShowInterval()
  {
    return this.mShowInterval;
  }

  public void setShowInterval(int showInterval)
  {
    this.mShowInterval = showInterval;
  }

  public int getShowDuration()
  {
    return this.mShowDuration;
  }

  public void setShowDuration(int showDuration)
  {
    this.mShowDuration = showDuration;
  }

  public String getToast()
  {
    return this.mToast;
  }

  public void setToast(String toast)
  {
    this.mToast = toast;
  }

  public String getRecapOverlayImgUrl()
  {
    return this.mRecapOverlayImgUrl;
  }

  public void setRecapOverlayImgUrl(String recapOverlayImgUrl)
  {
    this.mRecapOverlayImgUrl = recapOverlayImgUrl;
  }

  public String getActUrl()
  {
    return this.mActUrl;
  }

  public void setActUrl(String actUrl)
  {
    this.mActUrl = actUrl;
  }

  public int getActDuration()
  {
    return this.mActDuration;
  }

  public void setActDuration(int actDuration)
  {
    this.mActDuration = actDuration;
  }

  public int getMaxViewDuration()
  {
    return this.mMaxViewDuration;
  }

  public void setMaxViewDuration(int maxViewDuration)
  {
    this.mMaxViewDuration = maxViewDuration;
  }

  /**
   * Constants only. Because this is an inner, non-static class, creating an instance needs an
   * enclosing AdItem.
   */
  public final class AdPicPosition
  {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    /**
     * UNKNOWN is 0, the same value an unset int field holds.
     */
    public static final int UNKNOWN = 0;

    public AdPicPosition()
    {
    }
  }

  /**
   * The URL is fixed when the item is built and has no setter. All the other fields start unset.
   */
  public static class QRItem
  {
    private String mContent;
    private int mDuration;
    /**
     * The height scale is a float here, while AdItem uses doubles for its scales.
     */
    private float mHeightScale;
    private int mPosition;
    private String mTitle;
    private String mUrl;

    public QRItem(String url)
    {
      this.mUrl = url;
    }

    public String getUrl()
    {
      return this.mUrl;
    }

    public void setTitle(String title)
    {
      this.mTitle = title;
    }

    public String getTitle()
    {
      return this.mTitle;
    }

    public void setContent(String content)
    {
      this.mContent = content;
    }

    public String getContent()
    {
      return this.mContent;
    }

    public void setPosition(int position)
    {
      this.mPosition = position;
    }

    public int getPosition()
    {
      return this.mPosition;
    }

    public void setDuration(int duration)
    {
      this.mDuration = duration;
    }

    public int getDuration()
    {
      return this.mDuration;
    }

    public void setHeightScale(float heightScale)
    {
      this.mHeightScale = heightScale;
    }

    public float getHeightScale()
    {
      return this.mHeightScale;
    }

    @Override
    public String toString()
    {
      // "postion" is part of the printed text, so anything that reads this output must match it
      // exactly.
      return "QRItem@" + Integer.toHexString(hashCode()) + "(url=" + this.mUrl + ", title=" + this.mTitle + ", content=" + this.mContent + ", postion=" + this.mPosition + ", heightScale=" + this.mHeightScale + ", duration=" + this.mDuration + ")";
    }

    /**
     * There is no zero constant, so an unset position of 0 matches neither LEFT nor RIGHT.
     */
    public final class QRPosition
    {
      public static final int LEFT = 1;
      public static final int RIGHT = 2;

      public QRPosition()
      {
      }
    }
  }
}
