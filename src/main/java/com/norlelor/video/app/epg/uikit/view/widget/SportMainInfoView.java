package com.norlelor.video.app.epg.uikit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class SportMainInfoView extends BaseItemView {
    // Tile visibility values
    private static final int TILE_VISIBLE = 0;
    private static final int TILE_GONE = -2;

    private ImageTile headView;
    private TextTile topTextView;
    private TextTile greenTextView;
    private TextTile bottomTextView;
    private ImageTile vipIconView1;
    private ImageTile vipIconView2;

    public SportMainInfoView(Context context) {
        super(context);
        setStyle("sport_main_info");
        initUI();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initUI() {
        ImageTile headTile = getHeadView();
        TextTile topTile = getTopTextView();
        TextTile bottomTile = getBottomTextView();
        TextTile greenTile = getGreenTextView();
        ImageTile vipTile1 = getVipIconView1();
        ImageTile vipTile2 = getVipIconView2();

        String topTitle = "";
        String greenTitle = "";
        String bottomTitle = "";
        Drawable headDrawable = null;
        Drawable vipIconDrawable1 = null;
        Drawable vipIconDrawable2 = null;
        // Account state is read once here. The view shows it only as of construction or the next
        // initUI() call.
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        boolean isPlatfromVip = GetInterfaceTools.getIGalaAccountManager().isSportVip();
        boolean isAdLonglyVip = GetInterfaceTools.getIGalaAccountManager().isAdSportVip();

        if (isLogin) {
            topTitle = getUserName();
            // Both memberships show two icons. With one membership, that membership's icon always
            // goes in slot 1.
            if (isPlatfromVip && isAdLonglyVip) {
                headDrawable = ResourceUtil.getDrawable(R.drawable.share_vipinfo_ic_head_vip);
                vipIconDrawable1 = ResourceUtil.getDrawable(R.drawable.epg_sport_vip);
                vipIconDrawable2 = ResourceUtil.getDrawable(R.drawable.epg_ad_sport_vip);
            } else if (isPlatfromVip && !isAdLonglyVip) {
                headDrawable = ResourceUtil.getDrawable(R.drawable.share_vipinfo_ic_head_vip);
                vipIconDrawable1 = ResourceUtil.getDrawable(R.drawable.epg_sport_vip);
            } else if (!isPlatfromVip && isAdLonglyVip) {
                headDrawable = ResourceUtil.getDrawable(R.drawable.share_vipinfo_ic_head_vip);
                // An ad-only member also uses slot 1, so a single icon always sits in the first
                // position.
                vipIconDrawable1 = ResourceUtil.getDrawable(R.drawable.epg_ad_sport_vip);
            } else {
                headDrawable = ResourceUtil.getDrawable(R.drawable.share_vipinfo_ic_head_normal);
                // A logged-in user without membership gets the normal head and a prompt, with no
                // icons.
                bottomTitle = "开通体育会员享精彩赛事";
            }
        } else {
            topTitle = "您还未登录";
            bottomTitle = "登录后可同步会员信息";
            greenTitle = "登录";
            headDrawable = ResourceUtil.getDrawable(R.drawable.share_vipinfo_ic_head_normal);
        }

        if (topTile != null) {
            topTile.setText(topTitle);
        }
        if (greenTile != null) {
            greenTile.setText(greenTitle);
        }
        if (bottomTile != null) {
            bottomTile.setText(bottomTitle);
        }
        if (headTile != null) {
            headTile.setImage(headDrawable);
        }
        if (vipTile1 != null) {
            vipTile1.setImage(vipIconDrawable1);
        }
        if (vipTile2 != null) {
            vipTile2.setImage(vipIconDrawable2);
        }

        // Must come after the getters above, because updateVisibility() reads the fields they
        // fill.
        updateVisibility(isLogin, isPlatfromVip, isAdLonglyVip);
    }

    /**
     * These rules mirror the branches in initUI() and must be changed together with them. Tiles
     * left unset are hidden.
     */
    private void updateVisibility(boolean isLogin, boolean isPlatformVip, boolean isAdLongVip) {
        int greenTextViewVisible = TILE_GONE;
        int bottomTextViewVisible = TILE_GONE;
        int vipIconView1Visible = TILE_GONE;
        int vipIconView2Visible = TILE_GONE;

        if (isLogin) {
            // 已登录(全开会员)
            if (isPlatformVip && isAdLongVip) {
                vipIconView1Visible = TILE_VISIBLE;
                vipIconView2Visible = TILE_VISIBLE;
            } else if (isPlatformVip || isAdLongVip) {
                vipIconView1Visible = TILE_VISIBLE;
            } else {
                bottomTextViewVisible = TILE_VISIBLE;
            }
        } else {
            // 尚未登录
            bottomTextViewVisible = TILE_VISIBLE;
            greenTextViewVisible = TILE_VISIBLE;
        }

        if (greenTextView != null) {
            greenTextView.setVisibility(greenTextViewVisible);
        }
        if (bottomTextView != null) {
            bottomTextView.setVisibility(bottomTextViewVisible);
        }
        if (vipIconView1 != null) {
            vipIconView1.setVisibility(vipIconView1Visible);
        }
        if (vipIconView2 != null) {
            vipIconView2.setVisibility(vipIconView2Visible);
        }
    }

    private String getUserName() {
        String telPhone = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
        // A phone number is preferred and formatted by AccountHelper. The account user name is
        // used only when there is no phone number.
        String name = !StringUtils.isEmpty(telPhone) ? "GITV_" + AccountHelper.formatPhone(telPhone) : "GITV_" + GetInterfaceTools.getIGalaAccountManager().getUserName();
        return name;
    }

    private ImageTile getHeadView() {
        if (headView == null) {
            headView = getImageTile("ID_HEAD_IMG");
        }
        return headView;
    }

    private ImageTile getVipIconView1() {
        if (vipIconView1 == null) {
            vipIconView1 = getImageTile("ID_VIP_ICON1");
        }
        return vipIconView1;
    }

    private ImageTile getVipIconView2() {
        if (vipIconView2 == null) {
            vipIconView2 = getImageTile("ID_VIP_ICON2");
        }
        return vipIconView2;
    }

    private TextTile getTopTextView() {
        if (topTextView == null) {
            topTextView = getTextTile("ID_TOP_TEXT");
        }
        return topTextView;
    }

    private TextTile getBottomTextView() {
        if (bottomTextView == null) {
            bottomTextView = getTextTile("ID_BOTTOM_TEXT");
        }
        return bottomTextView;
    }

    private TextTile getGreenTextView() {
        if (greenTextView == null) {
            greenTextView = getTextTile("ID_BOTTOM_TEXT_GREEN");
        }
        return greenTextView;
    }
}
