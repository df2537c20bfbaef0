package com.norlelor.video.lib.share.ifimpl.api.model;

public class Gift
{
  /**
   * isGiftLegal accepts only these three type values.
   */
  public static final int TYPE_VIP = 1;
  public static final int TYPE_VOUCHER = 2;
  public static final int TYPE_LOTTERY = 3;
  public String copyWriting;
  public String exitDialogPic;
  public String exitPic;
  public String exitPicNew;
  public String tomorrowPic;
  public String promptPic;
  public int giftId;
  public int giftKind;
  public int signDays;
  public int status;
  public int giftType;
  public int giftRule;
  public int giftRuleMax;
  public int giftRuleMin;
  public String localGiftId;
  public String raffleCode;
  public String succPic;
  public String showPic;
  public String giftTips;
  public String giftPropagatePic1;
  public String giftPropagatePic2;
  public String giftPropagateDesc;
  /**
   * toGift never fills this field. It stays null until set elsewhere.
   */
  public String giftTextInfo;
  public boolean isLotteryDraw = false;
  public boolean zipDownloadSuccessful = false;
  public boolean textInfoDownloadSuccessful = false;
  public String giftPicPackage;
  public String giftCopywriting;

  /**
   * True only for giftType 1, 2 or 3. GiftApiProvider uses it to filter giftList.
   */
  public boolean isGiftLegal()
  {
    return (this.giftType == 1) || (this.giftType == 2) || (this.giftType == 3);
  }

  /**
   * Leaves out giftTextInfo, giftPicPackage, giftCopywriting and the two download flags.
   */
  public String toString()
  {
    return "Gift{giftId=" + this.giftId + ", signDays=" + this.signDays + ", status=" + this.status + ", giftType=" + this.giftType + ", copyWriting='" + this.copyWriting + '\'' + ", exitPic='" + this.exitPic + '\'' + ", promptPic='" + this.promptPic + '\'' + ", exitPicNew='" + this.exitPicNew + '\'' + ", tomorrowPic='" + this.tomorrowPic + '\'' + ", giftKind=" + this.giftKind + ", giftRule=" + this.giftRule + ", giftRuleMin=" + this.giftRuleMin + ", giftRuleMax=" + this.giftRuleMax + ", localGiftId='" + this.localGiftId + '\'' + ", raffleCode='" + this.raffleCode + '\'' + ", succPic='" + this.succPic + '\'' + ", showPic='" + this.showPic + '\'' + ", exitDialogPic='" + this.exitDialogPic + '\'' + ", giftTips='" + this.giftTips + '\'' + ", giftPropagatePic1='" + this.giftPropagatePic1 + '\'' + ", giftPropagatePic2='" + this.giftPropagatePic2 + '\'' + ", giftPropagateDesc='" + this.giftPropagateDesc + '\'' + ", isLotteryDraw=" + this.isLotteryDraw + '}';
  }
}
