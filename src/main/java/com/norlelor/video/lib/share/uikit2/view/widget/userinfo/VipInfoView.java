package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.tileui.group.FrameLayout2;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.vip.LoginStatusHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * User info tile showing the avatar, the name or a login prompt, the VIP status text and a status
 * icon. All of these are tiles from the "user_item_info" style, looked up by id.
 */
public class VipInfoView extends BaseItemView {



    private ImageTile bgView;
    private ImageTile headView;
    private ImageTile iconView;
    private ImageTile flashView;
    private TextTile topText;
    private TextTile bottomText;
    private TextTile greenText;
    private TextTile grayText;


	public VipInfoView(Context context) {
		super(context);

		setStyle("user_item_info");
        // initUI runs here and again from VipInfoItemView.updateUI, so each pass must reset every
        // property an earlier pass may have changed.
        initUI();
	}

    /**
     * The tile is looked up once and cached; later calls return the cached tile.
     */
    public ImageTile getBgView() {
        if (bgView == null) {
            bgView = getImageTile("ID_BG");
        }
        return bgView;
    }


    public ImageTile getHeadView() {
        if (headView == null) {
            headView = getImageTile("ID_HEAD_IMG");
        }
        return headView;
    }

    public ImageTile getIconView() {
        if (iconView == null) {
            iconView = getImageTile("ID_ICON_IMG");
        }
        return iconView;
    }

    public ImageTile getFlashView() {
        if (flashView == null) {
            flashView = getImageTile("ID_FLASH_BG");
        }
        return flashView;
    }



    private TextTile getTopTextView() {
        if (topText == null) {
            topText = getTextTile("ID_TOP_TEXT");
        }
        return topText;
    }

    private TextTile getBottomTextView() {
        if (bottomText == null) {
            bottomText = getTextTile("ID_BOTTOM_TEXT");
        }
        return bottomText;
    }
    private TextTile getGreanTextView() {
        if (greenText == null) {
            greenText = getTextTile("ID_BOTTOM_TEXT_GREEN");
        }
        return greenText;
    }

    private TextTile getGrayTextView() {
        if (grayText == null) {
            grayText = getTextTile("ID_BOTTOM_TEXT_GRAY");
        }
        return grayText;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Key-down of Enter or D-pad center clicks and is consumed. The matching key-up and all
        // other keys go to the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
                .getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * init ui elements
     */
    public void initUI() {
        // The getters run first so that the fields used directly below are filled; before the
        // first pass those fields are null.
        getBgView();
        getIconView();
        getBottomTextView();
        getTopTextView();
        getHeadView();
        getFlashView();
        getGreanTextView();
        getGrayTextView();
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();


        String strTopText = "";
        String strBottomText = "";

        boolean isCommonVip = false;
        boolean isLitchiVip = false;


        // user name/login information
        if (isLogin) {
            strTopText = getUserName();
            VipInfo2 vipInfo;
            // A null VipInfo2 leaves both flags false, which reads as never VIP and no auto-renew.
            vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
            if (vipInfo != null) {
                // isCommonVip holds the expired state (TV VIP type 5 or diamond type 54 expired),
                // so the non-VIP branch below shows the
                // expired text when it is true.
                isCommonVip = vipInfo.isVipType5Unknown() || vipInfo.isMainTennisVipExpired();
                isLitchiVip = vipInfo.isCurrentVipValid();
            }
            if (isVip) {
                strBottomText = getVipDeadLine();
                // Monthly auto-renew replaces the deadline text.
                if (isLitchiVip) {
                    strBottomText = "您是连续包月VIP";
                }

                headView.setImage(ResourceUtil
                        .getDrawable(R.drawable.share_vipinfo_ic_head_vip));
                // The focus listener in VipInfoItemView swaps this pair; an expired pass may have
                // left the overdue icon.
                iconView.setImage(ResourceUtil
                        .getDrawable(hasFocus() ? R.drawable.vipinfo_icon_f : R.drawable.vipinfo_icon_n));
                topText.getStyleFocusChangeListener().setPropertyByName("font_color", "#f4c288",
                        "uk_uii_toptxt_fs_ft_cor");
                bottomText.getStyleFocusChangeListener().setPropertyByName("font_color", "#f4c288",
                        "uk_uii_botmtxt_fs_ft_cor");
            } else {
                if (isCommonVip) {
                    LogUtils.d("VipInfoView", ">>>>> LitchiOverdue");
                    strBottomText = "您的VIP会员已过期，想念您~";
                    headView.setImage(ResourceUtil
                            .getDrawable(R.drawable.share_vipinfo_ic_head_normal));
                    iconView.setImage(ResourceUtil
                            .getDrawable(R.drawable.vipinfo_overdue));
                    topText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                            "uk_uii_toptxt_fs_ft_cor");
                    bottomText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                            "uk_uii_botmtxt_fs_ft_cor");
                } else {
                    headView.setImage(ResourceUtil
                            .getDrawable(R.drawable.share_vipinfo_ic_head_normal));
                    strBottomText = "开通VIP立享尊贵特权";
                    topText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                            "uk_uii_toptxt_fs_ft_cor");
                    bottomText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                            "uk_uii_botmtxt_fs_ft_cor");
                }
            }

        } else {
            strTopText = "您还未登录";
            strBottomText = "登录后可同步会员信息";

            // When logged out, the bottom line is split into a green "登录" and the gray remainder,
            // which updateVisibility shows in place of bottomText.
            greenText.setFontSize(ResourceUtil.getPx(30));
            grayText.setFontSize(ResourceUtil.getPx(30));
            grayText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                    "uk_uii_botmtxtgren_fs_ft_cor");
            greenText.setText("登录");
            grayText.setText("后可同步会员信息");

            headView.setImage(ResourceUtil
                    .getDrawable(R.drawable.share_vipinfo_ic_head_normal));
            topText.setFontSize(ResourceUtil.getPx(30));
            bottomText.setFontSize(ResourceUtil.getPx(30));
            topText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                    "uk_uii_toptxt_fs_ft_cor");
            bottomText.getStyleFocusChangeListener().setPropertyByName("font_color", "#ebebeb",
                    "uk_uii_botmtxt_fs_ft_cor");
        }
        topText.setText(strTopText);
        bottomText.setText(strBottomText);

        // Must come after the texts are set and before the fusion override, which updateVisibility
        // would otherwise reset.
        updateVisibility(isVip, isLogin, isCommonVip);

        // fusion build with a logged-in user: hide the bottom text and shift the layout
        if (Project.getInstance().getBuild().isOprFusion() && isLogin) {
            bottomText.setVisibility(-2);
            topText.getLayoutParams().bottomMargin = ResourceUtil.getPx(64);
            iconView.getLayoutParams().topMargin = ResourceUtil.getPx(57);

        }
    }



    private void updateVisibility(final boolean isVip, final boolean isLogin,
                                  final boolean iscommonVip) {
        // The icon is shown (init) for VIP and expired accounts and hidden (remeasure) for
        // never-VIP and logged-out users. VIP avatars are 110 × 111 at left margin 41; all others
        // are 104 × 103 at 45.
        if (isLogin) {
            bottomText.setVisibility(0);
            greenText.setVisibility(-2);
            grayText.setVisibility(-2);
            if (isVip) {
                init();

                headView.getLayoutParams().width = ResourceUtil.getPx(110);
                headView.getLayoutParams().height = ResourceUtil.getPx(111);
                headView.getLayoutParams().leftMargin =
                        ResourceUtil.getPx(41);
            } else {
                if (iscommonVip) {
                    headView.getLayoutParams().width = ResourceUtil.getPx(104);
                    headView.getLayoutParams().height = ResourceUtil.getPx(103);
                    headView.getLayoutParams().leftMargin =
                            ResourceUtil.getPx(45);
                    init();
                } else {
                    headView.getLayoutParams().width = ResourceUtil.getPx(104);
                    headView.getLayoutParams().height = ResourceUtil.getPx(103);
                    headView.getLayoutParams().leftMargin =
                            ResourceUtil.getPx(45);
                    remeasure();
                }
            }
        } else {
            remeasure();
            bottomText.setVisibility(-2);
            greenText.setVisibility(0);
            grayText.setVisibility(0);
            headView.getLayoutParams().width = ResourceUtil.getPx(104);
            headView.getLayoutParams().height = ResourceUtil.getPx(103);
            headView.getLayoutParams().leftMargin =
                    ResourceUtil.getPx(45);
        }

        ((FrameLayout2.FrameLayoutParams) headView.getLayoutParams()).gravity = 259;

        // reset relative params views
        iconView.getLayoutParams().leftMargin =
                ResourceUtil.getPx(448);
        iconView.getLayoutParams().topMargin =
                ResourceUtil.getPx(31);
        iconView.getLayoutParams().width =
                ResourceUtil.getPx(48);
        iconView.getLayoutParams().height =
                ResourceUtil.getPx(48);

        topText.setTextAlign(1283);
        topText.getLayoutParams().leftMargin =
                ResourceUtil.getPx(196);
        topText.getLayoutParams().bottomMargin =
                ResourceUtil.getPx(90);

        bottomText.setTextAlign(1283);
        bottomText.getLayoutParams().leftMargin =
                ResourceUtil.getPx(196);
        bottomText.getLayoutParams().bottomMargin =
                ResourceUtil.getPx(38);

        greenText.setTextAlign(1283);
        greenText.getLayoutParams().leftMargin =
                ResourceUtil.getPx(196);
        greenText.getLayoutParams().bottomMargin =
                ResourceUtil.getPx(38);

        grayText.setTextAlign(1283);
        // The gray text starts 62 px right of the green one, leaving room for the two-character
        // green word at size 30.
        grayText.getLayoutParams().leftMargin =
                ResourceUtil.getPx(258);
        grayText.getLayoutParams().bottomMargin =
                ResourceUtil.getPx(38);
    }

    // format vip due date
    private String getVipDeadLine() {
        // The pattern is handed to LoginStatusHelper, and the resulting string is shown as is.
        String deadLine = "yyyy-MM-dd";
        String result = LoginStatusHelper.formatVipDeadLine(deadLine);
        return result;

    }

    // get user name
    private String getUserName() {
        // A non-empty phone number is shown formatted instead of the account name. Only non-Opr
        // builds add the "NOVATV_" prefix, and a null name there would be appended as "null".
        String phoneNum = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
        String res = "NOVATV_";
        if (StringUtils.isEmpty(phoneNum)) {
            if (Project.getInstance().getBuild().isOprProject()) {
                res = GetInterfaceTools.getIGalaAccountManager().getUserName();
            } else {
                res += GetInterfaceTools.getIGalaAccountManager().getUserName();
            }
        } else {
            if (Project.getInstance().getBuild().isOprProject()) {
                res = AccountHelper.formatPhone(phoneNum);
            } else {
                res += AccountHelper.formatPhone(phoneNum);
            }
        }

        return res;
    }

    // shows the icon
    private void init() {
        // The null check covers a call made before getIconView has run.
        if (iconView != null) {
            LogUtils.d("VipInfoView", ">>>>>showIcon");
            iconView.setVisibility(Tile.VISIBLE);
        }
    }

    // hides the icon
    private void remeasure() {
        if (iconView != null) {
            LogUtils.d("VipInfoView", ">>>>>hideIcon");
            iconView.setVisibility(Tile.GONE);
        }
    }

}
