package com.norlelor.video.app.albumdetail.ui.overlay.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;
import com.norlelor.video.app.albumdetail.utils.AlbumJumpUtil;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ExpandTextView;
import com.norlelor.video.lib.share.data.focus.FocusCheckable;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Drives the VIP or purchase button. btnType records which page a click opens: -1 hidden, 0 join,
 * 1 coupon, 2 buy album, 3 and 4 tennis renew or join, 5 renew, my VIP or diamond, 6 buy course, 7
 * unlock.
 */
public class VipButtonUtil implements FocusCheckable {
    private final String TAG = "DetailVipButtonUtil";
    private boolean locked;
    private Activity activity;
    private ExpandTextView textView;
    private AlbumDetailViewModel viewModel;
    private int btnType = -1;
    private CtrlButtonPanel.ButtonPanelListener listener;
    /**
     * Same value as the unlock page entry passed in onVipButtonClicked.
     */
    private final int unlockEntry = 45;

    public VipButtonUtil(Activity activity, ExpandTextView textView, CtrlButtonPanel.ButtonPanelListener listener) {
        this.activity = activity;
        this.viewModel = DetailViewModelProvider.getBasicInfoViewModel(this.activity);
        this.textView = textView;
        this.textView.setFocusChoseListener(this);
        this.listener = listener;
    }

    /**
     * While locked, isFocusable returns true without checking the album.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * True when the button should take focus: locked, a tennis album for a user without tennis
     * VIP, a single-pay or coupon album, or a VIP album the user is not authorized for. A non-VIP
     * album, or an authorized user, gives false.
     */
    @Override
    public boolean isFocusable() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailVipButtonUtil", "onChoseFocus ");
        }
        if (this.locked) {
            return true;
        }
        Album album;
        // The detail info album takes precedence and the view model album is the fallback. The
        // result may be null, which is why isCoupon is guarded below.
        if (this.viewModel.getDetailInfo() == null) {
            album = this.viewModel.getAlbum();
        } else {
            album = this.viewModel.getDetailInfo().getAlbum();
        }
        boolean isTennisVip = GetInterfaceTools.getIGalaAccountManager().isTennisVip();
        boolean isTennis = isTennis();
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailVipButtonUtil", "isTennisVip :" + isTennisVip + " ,isTennis :" + isTennis);
        }
        if (isTennis && !isTennisVip) {
            return true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailVipButtonUtil", "isAlbumSinglePay :" + AlbumInfoTools.isSinglePayAlbum(album));
        }
        if (AlbumInfoTools.isSinglePayAlbum(album) || (album != null && album.isCoupon())) {
            return true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailVipButtonUtil", "mAlbumInfo.isAlbumVip() :" + AlbumInfoTools.isVipAlbum(album) + " ,mAlbumInfo.isVipAuthorized() :" + this.viewModel.isVisible());
        }
        if (!AlbumInfoTools.isVipAlbum(album) || this.viewModel.isVisible()) {
            return false;
        }
        return true;
    }

    public void onVipButtonClicked() {
        LogUtils.i("DetailVipButtonUtil", new Object[]{">> onVIPButtonClicked mBtnType ,", Integer.valueOf(this.btnType)});
        if (this.activity != null) {
            Intent intent = this.activity.getIntent();
            Album curAlbum = this.viewModel.getAlbum();
            // Copies the view model picture into an album that has none before jumping. The album
            // object itself is changed.
            if (curAlbum != null && StringUtils2.isAllEmpty(curAlbum.pic) && !StringUtils2.isAllEmpty(this.viewModel.getPicUrl())) {
                curAlbum.pic = this.viewModel.getPicUrl();
            }
            // Type 6 opens course purchase and type 7 opens the unlock page. Every other type,
            // including -1, opens the normal purchase page.
            if (this.btnType == 6) {
                AlbumJumpUtil.startCoursePurchasePage(this.activity, intent, curAlbum, 0, 4);
            } else if (this.btnType == 7) {
                AlbumJumpUtil.startUnlockPage(this.activity, intent, curAlbum, 0, 45);
            } else {
                AlbumJumpUtil.startPurchasePage(this.activity, intent, curAlbum, 0, 4, false, null);
            }
        }
    }

    /**
     * False unless the build supports tennis VIP. Picks the album the same way as isFocusable.
     */
    boolean isTennis() {
        if (Project.getInstance().getBuild().isSupportTennisVip()) {
            return VIPType.checkVipType("1", this.viewModel.getDetailInfo() == null ? this.viewModel.getAlbum() : this.viewModel.getDetailInfo().getAlbum());
        } else {
            return false;
        }
    }

    public void updateButton(boolean visible, Album curPlayingAlbum) {
        LogUtils.i("DetailVipButtonUtil", new Object[]{">> updateButton curPlayingAlbum ,", JsonParamUtils.toJson(curPlayingAlbum)});
        if (this.textView != null) {
            int str;
            // Visibility 0 is VISIBLE and 8 is GONE. A button that is already hidden and asked to
            // stay hidden still enters this block, so its text and type are refreshed.
            if (visible || this.textView.getVisibility() != 0) {
                // Becoming visible resets btnType to 0 before the album sets the real type.
                if (visible && this.textView.getVisibility() != 0) {
                    this.btnType = 0;
                    this.textView.setVisibility(0);
                    this.listener.onPanelChanged();
                }
                // A null album leaves the text, icon and type unchanged.
                if (curPlayingAlbum != null) {
                    // An unlockable episode that is not yet unlocked takes precedence over the
                    // coupon, single-pay and VIP labels.
                    if (curPlayingAlbum.unlockable == 1 && curPlayingAlbum.unlocked != 1) {
                        this.btnType = 7;
                        str = R.string.detail_btn_locked;
                    } else {
                        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
                        boolean isTennisVip = GetInterfaceTools.getIGalaAccountManager().isTennisVip();
                        boolean isTennis = isTennis();
                        if (curPlayingAlbum.isCoupon()) {
                            str = R.string.btn_coupon;
                            this.btnType = 1;
                        } else if (AlbumInfoTools.isSinglePayAlbum(curPlayingAlbum)) {
                            boolean isDiamondInfoDisabled = DetailConfig.isDiamondInfoDisabled();
                            boolean isTvDiamondVip2 = DetailConfig.isTvDiamondVip2();
                            ViewingCardInfo info = this.viewModel.getDetailState();
                            // On a knowledge detail page, an unpurchased episode shows course
                            // purchase. Otherwise the diamond label needs all of these: no VIP
                            // authorization, diamond info enabled, viewing-card state present and
                            // supporting viewing cards, and diamond vip2 config.
                            if (DetailConfig.isKnowledgeDetail(this.activity.getIntent()) && this.viewModel.getEpisodeData() != null && this.viewModel.getEpisodeData().needsPurchase()) {
                                str = R.string.btn_buy_course;
                                this.btnType = 6;
                            } else if (this.viewModel.isVisible() || isDiamondInfoDisabled || info == null || !info.supportsViewingCard || !isTvDiamondVip2) {
                                str = R.string.btn_buy_album;
                                this.btnType = 2;
                            } else {
                                str = R.string.share_detail_btn_diamode_vip;
                                this.btnType = 5;
                            }
                        } else {
                            LogUtils.i("DetailVipButtonUtil", new Object[]{"isTennis = ", Boolean.valueOf(isTennis), " isUserVip = ", Boolean.valueOf(isVip), " isTennisVip = ", Boolean.valueOf(isTennisVip)});
                            if (isTennis) {
                                if (isTennisVip) {
                                    str = R.string.share_detail_tennis_btn_renewal_vip;
                                    this.btnType = 3;
                                } else {
                                    str = R.string.share_detail_tennis_btn_join_vip;
                                    this.btnType = 4;
                                }
                            } else if (Project.getInstance().getBuild().isOprProject() && Project.getInstance().getBuild().isOprFusion()) {
                                if (GetInterfaceTools.getIGalaAccountManager().isLogin(this.activity)) {
                                    str = R.string.share_detail_btn_my_vip;
                                    this.btnType = 5;
                                } else {
                                    str = R.string.share_detail_btn_join_vip;
                                    this.btnType = 0;
                                }
                            } else if (isVip) {
                                str = R.string.share_detail_btn_renewal_vip;
                                this.btnType = 5;
                            } else {
                                str = R.string.share_detail_btn_join_vip;
                                this.btnType = 0;
                            }
                        }
                    }
                    // The icon is refreshed with every text change. It depends on tennis and
                    // diamond config, not on btnType.
                    this.textView.setText(ResourceUtil.getStr(str));
                    updateIcon();
                    return;
                }
                return;
            }
            this.btnType = -1;
            this.textView.setVisibility(8);
            this.listener.onPanelChanged();
        }
    }

    /**
     * The pingback block is the visible label, so changing a string resource changes the reported
     * value.
     */
    public String getPingbackBlock() {
        LogUtils.i("DetailVipButtonUtil", new Object[]{">> getPingbackBlock mBtnType ,", Integer.valueOf(this.btnType), " btn text :", this.textView.getText()});
        return this.textView.getText().toString();
    }

    private void updateIcon() {
        Drawable drawable = getIconDrawable();
        // Both sides are capped at 24dp in pixels. A smaller intrinsic size is kept as is.
        int iconSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24dp);
        setButtonDrawable(this.textView, drawable, iconSize, iconSize);
    }

    private Drawable getIconDrawable() {
        if (isTennis()) {
            return ResourceUtil.getDrawable(R.drawable.player_detail_button_img_tennis);
        }
        if (DetailConfig.isTvDiamondVip2()) {
            return ResourceUtil.getDrawable(R.drawable.ic_player_detail_btn_diamode);
        }
        return ResourceUtil.getDrawable(R.drawable.ic_player_detail_btn_vip);
    }

    // Sizes above zero cap the drawable's intrinsic size.
    private void setButtonDrawable(TextView view, Drawable drawable, int w, int h) {
        if (drawable != null) {
            int min;
            if (w > 0) {
                min = Math.min(w, drawable.getIntrinsicWidth());
            } else {
                min = drawable.getIntrinsicWidth();
            }
            if (h > 0) {
                h = Math.min(h, drawable.getIntrinsicHeight());
            } else {
                h = drawable.getIntrinsicHeight();
            }
            // setCompoundDrawables uses these bounds, so they must be set before the call.
            drawable.setBounds(0, 0, min, h);
        }
        view.setCompoundDrawables(drawable, null, null, null);
    }
}
