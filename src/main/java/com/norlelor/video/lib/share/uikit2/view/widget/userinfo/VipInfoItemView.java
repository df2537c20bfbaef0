package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Space;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.VipInfoContract.VipInfoPresenter;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Row of five candidate tiles (the user info tile plus four function tiles), of which addViews
 * attaches four, separated by 2 px spacers. Each tile's Integer tag is the key used by the focus
 * listener, the click listener and getSubviewIndex.
 */
public class VipInfoItemView extends GalaCompatLinearLayout implements IViewLifecycle<VipInfoPresenter> {

	private VipInfoPresenter presenter;


    private VipInfoView infoView;
    private VipInfoFunctionView vipView;
    private VipInfoFunctionView couponView;
    private VipInfoFunctionView goldVipView;
    private VipInfoFunctionView playCouponView;
    private Context context;
    private String tag = "VipInfoItemView";
	protected static final int DEFAULT_DURATION = 300;
	protected static final float DEFAULT_SCALE = 1.1f;

    /**
     * Widths before pixel scaling. The attached row is 566 + 492 + 344 + 344 + 3 × 2 = 1752,
     * because couponView is built at vipWidth and both vipView and goldVipView are built at
     * couponWidth.
     */
    private int itemHeight = ResourceUtil.getPx(168);
    private int infoWidth = ResourceUtil.getPx(566);
    private int vipWidth = ResourceUtil.getPx(492);
    private int couponWidth = ResourceUtil.getPx(344);
    private int playCouponWidth = ResourceUtil.getPx(344);
    private int spaceWidth = ResourceUtil.getPx(2);











    public VipInfoItemView(Context context) {
        super(context);
        // Suffixing the identity hash keeps the log lines of several rows apart.
        tag += Integer.toHexString(hashCode());
        init(context);
    }

	@Override
	public void onBind(VipInfoPresenter presenter) {
		LogUtils.i(tag, "onBind");
		this.presenter = presenter;
		// Must run before any tile gains focus or is clicked, since both listeners call presenter.
		this.presenter.bindVipItem(this);
	}

	@Override
	public void onUnbind(VipInfoPresenter presenter) {

	}

	@Override
	public void onShow(VipInfoPresenter presenter) {
		LogUtils.i(tag, "onShow");
		this.presenter = presenter;
		this.presenter.unbindVipItem(this);
	}

	@Override
	public void onHide(VipInfoPresenter presenter) {

	}

    // draws the focused child last so its zoom is not covered by its neighbours
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Applies only when a child, not this layout, holds focus. Example with seven children and
        // focus on index 2: the draw order is 0, 1, 3, 4, 5, 6, 2.
        if (hasFocus() && !isFocused()) {
            int fIndex = indexOfChild(getFocusedChild());
            if (i == childCount - 1) {
                return fIndex;
            } else if (i >= fIndex) {
                return i + 1;
            }
        }
        return i;
    }

    private void init(Context context) {

        setId(ViewUtils.generateViewId());
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);

		// Lets a tile scaled to 1.1 draw past the row's bounds.
		setClipChildren(false);
		setFocusable(true);
		// Tiles take focus first; the row itself is focused only when none of them can.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        this.context = context;


        setOrientation(HORIZONTAL);
        // The views must exist before tags and listeners are attached to them.
        createViews();
		setViewTags();
        bindFocusListeners();
    }


    private void createViews() {
        infoView = createInfoView();
        couponView = createVipView();
        goldVipView = createCouponView();
        vipView = createGoldVipView();
        playCouponView = createPlayCouponView();
    }

    /**
     * Returns a fresh, non-focusable 2 px spacer on each call, so D-pad navigation passes over it;
     * addViews needs three.
     */
    private View createSpace() {
        Space space = new Space(context);
        space.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(spaceWidth, itemHeight);
        space.setLayoutParams(params);
        space.setFocusable(false);
        return space;
    }

    private VipInfoFunctionView createPlayCouponView() {
        VipInfoFunctionView playCouponView =
                new VipInfoFunctionView(context, ResourceUtil.getDrawable(R.drawable.vipinfo_play_coupon_n), "电影点播券", true, 3);
        playCouponView.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(playCouponWidth, itemHeight);
        playCouponView.setLayoutParams(params);
        return playCouponView;
    }


    private VipInfoFunctionView createCouponView() {
        VipInfoFunctionView couponView =
                new VipInfoFunctionView(context, ResourceUtil.getDrawable(R.drawable.vipinfo_coupon_n), "代金券", true, 2);
        couponView.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(couponWidth, itemHeight);
        couponView.setLayoutParams(params);
        return couponView;
    }


    private VipInfoFunctionView createGoldVipView() {
        VipInfoFunctionView goldVipView =
                new VipInfoFunctionView(context, ResourceUtil.getDrawable(R.drawable.vipinfo_goldvip_n), "领赠VIP", true, 4);
        goldVipView.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(couponWidth, itemHeight);
        goldVipView.setLayoutParams(params);
        return goldVipView;
    }

    private VipInfoFunctionView createVipView() {
        // The label is picked once, from the VIP state at construction time.
        VipInfoFunctionView vipView =
                new VipInfoFunctionView(context, ResourceUtil.getDrawable(R.drawable.vipinfo_vip_n),
                        GetInterfaceTools.getIGalaAccountManager().isVip() ? "续费VIP会员" : "开通VIP会员",
                        false, 1);
        vipView.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(vipWidth, itemHeight);
        vipView.setLayoutParams(params);
        return vipView;
    }




    private VipInfoView createInfoView() {
        VipInfoView vipInfoView = new VipInfoView(context);
        vipInfoView.setId(ViewUtils.generateViewId());
        LayoutParams params = new LayoutParams(infoWidth, itemHeight);
        vipInfoView.setLayoutParams(params);
        return vipInfoView;
    }

    private void setViewTags() {
		// Tags must pair with the drawable each tile was built with, because the focus listener
		// picks icons by tag. For example, tag 1 swaps vipinfo_vip_n/f, and couponView was built
		// by createVipView. Clicks send the tag to updateLevel.
		infoView.setTag(Integer.valueOf(0));
		couponView.setTag(Integer.valueOf(1));
		goldVipView.setTag(Integer.valueOf(2));
		vipView.setTag(Integer.valueOf(4));
		playCouponView.setTag(Integer.valueOf(3));
	}

    private void bindFocusListeners() {

		bindListeners(infoView);
		bindListeners(couponView);
		bindListeners(goldVipView);
		bindListeners(vipView);
		bindListeners(playCouponView);
    }

    private void bindListeners(View itemView) {
		if (itemView != null) {
			itemView.setOnFocusChangeListener(focusChangeListener);
			itemView.setOnClickListener(clickListener);
		}
	}

	public void addViews() {
		// Populates only an empty row, so repeated calls add nothing. Child order: info, spacer,
		// couponView, spacer, vipView or goldVipView, spacer, playCouponView.
		if (getChildCount() == 0) {
            removeAllViews();
			addViewIfDetached(infoView);
			addView(createSpace());
			addViewIfDetached(couponView);
			addView(createSpace());
            // Only one of vipView and goldVipView is attached; getSubviewIndex returns -1 for the
            // other.
            if (Project.getInstance().getBuild().isOprProject()) {
                addViewIfDetached(vipView);
            } else {

                addViewIfDetached(goldVipView);
            }
			addView(createSpace());
            addViewIfDetached(playCouponView);

        }
    }

	/**
	 * addView throws if the view already has a parent, so tiles that are already attached are
	 * skipped.
	 */
	private void addViewIfDetached(View view) {
		if (view != null && view.getParent() == null) {
			addView(view);
		}
	}

    /**
     * Detached tiles are refreshed too; a tile is skipped only when its field is null.
     */
    public void updateUI() {
        if (infoView != null) {
            infoView.initUI();
        }
        if (couponView != null) {
            couponView.updatePurchase();
            couponView.updateFontColor();
        }
        if (goldVipView != null) {
            goldVipView.updateFontColor();
            goldVipView.updateCoupon();
        }
        if (vipView != null) {
            vipView.updateFontColor();
            vipView.updateCoupon();
        }

        if (playCouponView != null) {
            playCouponView.updatePlayCoupon();
            playCouponView.updateFontColor();
        }

    }


    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == null) {
                    LogUtils.e("mItemFocusChangeListener---view== null.return");
                    return;
                } else {
                    LogUtils.d(tag, "mItemFocusChangeListener >view.getTag() = ", view.getTag(), "hasFocus = ", hasFocus);
                }
                // Zooms with DEFAULT_SCALE and DEFAULT_DURATION; the tags set below record the
                // same 1.0 to 1.1 range.
                AnimationUtil.zoomAnimation(view, hasFocus, DEFAULT_SCALE, DEFAULT_DURATION, false);



                // pic deal
                int tag = (int) view.getTag();
                // Unboxing the tag above needs the Integer set in setViewTags. The local tag hides
                // the log-tag field from there on.
                if (tag == 0) {
                    VipInfoView infoView = (VipInfoView) view;
                    // The icon is swapped only while it is shown and VIP has not expired; an
                    // expired account keeps the overdue icon set in VipInfoView.
                    if (infoView.getIconView().getVisibility() == View.VISIBLE
                            && !isTvVipExpired()) {
                        infoView.getIconView().setImage(hasFocus ? ResourceUtil
                                .getDrawable(R.drawable.vipinfo_icon_f)
                                : ResourceUtil
                                .getDrawable(R.drawable.vipinfo_icon_n));
                    }
                } else if (tag == 1) {
                    VipInfoFunctionView functionView = (VipInfoFunctionView) view;
                    functionView.getIconView().setImage(hasFocus ? ResourceUtil
                            .getDrawable(R.drawable.vipinfo_vip_f)
                            : ResourceUtil
                            .getDrawable(R.drawable.vipinfo_vip_n));
                } else if (tag == 2) {
                    VipInfoFunctionView functionView = (VipInfoFunctionView) view;
                    functionView.getIconView().setImage(hasFocus ? ResourceUtil
                            .getDrawable(R.drawable.vipinfo_coupon_f)
                            : ResourceUtil
                            .getDrawable(R.drawable.vipinfo_coupon_n));
                } else if (tag == 3) {
                    VipInfoFunctionView functionView = (VipInfoFunctionView) view;
                    functionView.getIconView().setImage(hasFocus ? ResourceUtil
                            .getDrawable(R.drawable.vipinfo_play_coupon_f)
                            : ResourceUtil
                            .getDrawable(R.drawable.vipinfo_play_coupon_n));
                } else if (tag == 4) {
                    VipInfoFunctionView functionView = (VipInfoFunctionView) view;
                    functionView.getIconView().setImage(hasFocus ? ResourceUtil
                            .getDrawable(R.drawable.vipinfo_goldvip_f)
                            : ResourceUtil
                            .getDrawable(R.drawable.vipinfo_goldvip_n));
                }


				if (hasFocus) {
					// Start and end scales are swapped on focus loss, so the helper animates back
					// from 1.1 to 1.0.
					view.setTag(R.id.focus_start_scale, 1.0f);
					view.setTag(R.id.focus_end_scale, 1.1f);
				} else {
					view.setTag(R.id.focus_start_scale, 1.1f);
					view.setTag(R.id.focus_end_scale, 1.0f);
				}

                // These tags are set before viewGotFocus or viewLostFocus so the helper sees them.
                // getTheme needs a bound presenter.
                view.setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
                view.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, presenter.getTheme());
                view.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, DEFAULT_DURATION);
                // When getMgr returns null, only the zoom and the icon change apply.
                CardFocusHelper mgr = CardFocusHelper.getMgr(getContext());
                if (hasFocus) {
                    if (mgr != null) {
                        mgr.viewGotFocus(view);
                    }
                } else {
                    if (mgr != null) {
                        mgr.viewLostFocus(view);
                    }
                }
			}
        };

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Sends the tile's tag, not its child index; getSubviewIndex converts between them.
			// For example, playCouponView has tag 3 and is child 6.
			int position = (Integer) view.getTag();
			presenter.updateLevel(position);
		}
	};


	/**
	 * Maps a tile tag to its child index. Returns -1 for an unknown tag or for a tile that is not
	 * attached, as before addViews or for the unused one of vipView and goldVipView.
	 */
	public int getSubviewIndex(int viewType) {
		int retIndex = -1;
		switch (viewType) {
			case 0:
				retIndex = indexOfChild(infoView);
				break;
			case 1:
				retIndex = indexOfChild(couponView);
				break;
			case 2:
				retIndex = indexOfChild(goldVipView);
				break;
			case 3:
				retIndex = indexOfChild(playCouponView);
				break;
			case 4:
				retIndex = indexOfChild(vipView);
				break;
			default:
				LogUtils.e(tag, "Unknown viweTag, return default value -1");
				break;
		}

		return retIndex;
	}


    /** Whether the TV VIP (type 5) or diamond VIP (type 54) has expired. */
    private static boolean isTvVipExpired() {
        com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2 info =
                GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        return info != null && (info.isVipType5Unknown() || info.isMainTennisVipExpired());
    }
}
