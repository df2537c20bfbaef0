package com.norlelor.tvapi.tv2.model;

/**
 * Config values are held as strings. Most default to "" so callers can read them without null
 * checks, but verErr, the watermark fields, msg_order_interval and the later carousel and login
 * fields start as null.
 */
public class Cnf extends Model {
    private static final long serialVersionUID = 1L;
    public String startLoading = "";
    public String playLoading = "";
    public String openAcc = "";
    public String mulCtr = "";
    public String mulVip = "";
    public String platCnt = "";
    public String iChn = "";
    public String faq = "";
    public String bootUrl = "";
    public String playUrl = "";
    public String defUrl = "";
    public String name = "";
    public String desc = "";
    public String headUrl = "";
    public String waterUrl = "";
    public String servUrl = "";
    public String other = "";
    public String exit = "";
    public String devErr = "";
    public String verErr;
    public String preOver = "";
    public String utime = "";
    public String ctime = "";
    public String pinfo = "";
    public String ncinfo = "";
    public String free = "";
    public String ftinfo = "";
    public String phone = "";
    public String ad = "";
    public String iseeUrl = "";
    /**
     * Default tip text, kept unless another value replaces it.
     */
    public String phoneTips = "支持Android,iPhone";
    public String playerLogo = "";
    public String playerBackColour = "";
    public String playerBackColourUrl = "";
    public String playBgUrl = "";
    public String codeURL = "";
    public String document = "";
    public String videoSourceUrl = "";
    public String jstvUrl = "";
    public String ppsUrl = "";
    public String jstvList = "";
    public String ppsList = "";
    public String galawatermark;
    public String jstvwatermark;
    public String ppswatermark;
    public String dailyInformation = "";
    public String dailyInformationId = "";
    public String dailyTags = "";
    public String dailyTagsId = "";
    public String dailyTagsId2 = "";
    public String todayInformation = "";
    public String informationUrl = "";
    public String screenInteractive1 = "";
    public String screenInteractive2 = "";
    public String playNewUrl = "";
    public String loginCode = "";
    public String acrossCode = "";
    public String vipHead = "";
    public String packageCoverUrl = "";
    public String packageCover = "";
    public String iseUrl = "";
    public String onlyIsee = "";
    public String canntJumpAdvertising = "";
    public String vipResourceId = "";
    public String vipPushPreviewTip = "";
    public String vipPushPreviewEndTip = "";
    public String msg_order_interval;
    public String dailyInforCornerMark = "";
    public String screenUrl = "";
    public String myAccountCloseTip = "";
    public String myAccountInfoPicUrl = "";
    /**
     * Preset address that stays in place until another value is assigned.
     */
    public String modifyPwdQRCode = "http://cms.tvapp.example/common/tv/user/setting.html";
    public String purchase_guide_tip_text = "";
    public String purchase_guide_tip_image = "";
    public String purchase_button_text = "";
    public String headLogoUrl = "";
    public String live_purchase_guide_tip_image = "";
    public String live_purchase_guide_tip_text = "";
    public String feedbackInfoTip = "";
    public String carouselloadinginfo = "";
    public String screenWeChatInteractive = "";
    public String lottery_message_pic_url;
    public String adinfo = "";
    public String exitAppImageUrl = "";
    /**
     * Retry counts are stored as text, so callers must parse "3" into a number themselves.
     */
    public String retry_times_berfore_started = "3";
    public String retry_times_after_started = "3";
    public String membership_purchase_guide_info;
    public String home_header_vip_text = "";
    public String home_header_vip_url = "";
    public String vipBrief = "";
    public String backgroundUrl = "";
    public String buyVipContentPic = "";
    public String startUrl = "";
    public String detailExitDialogResId = "";
    public String ad_guide_become_vip_text = "";
    public String bug_vip_tip_pic = "";
    public String guide_bg_hdr_url = "";
    public String guide_bg_4k_url = "";
    public String guide_bg_1080p_url = "";
    public String guide_hdr_bottom_desc = "";
    public String guide_4k_bottom_desc = "";
    public String detail_month_vip_bg = "";
    public String detail_free_video_bg = "";
    public String operation_pic_resource_ids = "";
    public String signin_login_pic_url = "";
    public String player_tip_collections = "";
    public String signin_login_text = "";
    public String keyboardloginbackgroundurl = "";
    public String playerpurchasetipinfo = "";
    public String playerpurchasetipbuttoninfo = "";
    public String detail_tennis_banner_pic_url = "";
    public String gift_resource_download_url = "";
    public String carouselDefaultPic;
    public String carouselDefaultPicSmall;
    public String loginPageLeftPicUrl;
    public String loginButtonBelowText;
    public String default_background_pic_url = "";

    /**
     * Only the exact string "1" enables this. "true", " 1" and "" all give false.
     */
    public boolean isOpenAccount() {
        return openAcc.equals("1");
    }

    /**
     * Same rule as isOpenAccount: multi-screen is on only for exactly "1".
     */
    public boolean isOpenMultiScreen() {
        return mulCtr.equals("1");
    }

}
