package com.norlelor.video.app.epg.home.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.tabbuild.focus.HomePageBuilder;
import com.norlelor.video.app.epg.home.widget.actionbar.pingback.HomeActionBarPingback;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusChangeListener;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.gitvfoxconn.video.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Binds the home action bar adapter to its layout. Starts and stops VIP updates as home tabs are
 * shown, and swaps the VIP button per page.
 */
public class ActionBarPresenter implements HomePageBuilder.PageChangeListener {
	private String placeholderText = "NA";
	private Context context;
	private final ActionBarLayout actionBarLayout;
	private ViewStub vipViewStub;
	private VipAnimationView vipAnimationView;
	private ActionBarAdapter actionBarAdapter;
	private VipInfoObserver vipInfoObserver = new VipInfoObserver();
	private GoldenVipObserver goldenVipObserver = new GoldenVipObserver();
	private CompositeDisposable disposables = new CompositeDisposable();
	private final ActionBarAdapter.BarTingleInterceptor barAnimationInterceptor = new ActionBarAdapter.BarTingleInterceptor() {
		@Override
		public boolean interceptHorizontal(View v, KeyEvent event) {
			return false;
		}

		@Override
		public boolean interceptVertical(View v, KeyEvent event) {
			return interceptDpadUpKeyEvent(event);
		}
	};

	/**
	 * Delivered on the main thread because it updates views.
	 */
	@SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
	private class VipInfoObserver implements IDataBus.DataChangeListener<String> {
		private VipInfoObserver() {
		}

		@Override
		public void onChanged(String data) {
			LogUtils.d("update vip info", data);
			actionBarAdapter.updateVipViewText();
			LogUtils.d("update vip tip", data);
		}
	}

	@SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
	private class GoldenVipObserver implements IDataBus.DataChangeListener<String> {
		private GoldenVipObserver() {
		}

		@Override
		public void onChanged(String type) {
			LogUtils.d("UpdateGoldenVipObserver update", new Object[0]);
			// The reset comes first so the text refresh applies to the rebuilt adapter data.
			resetActionBarIfNeeded();
			refreshVipViewText();
		}
	}

	public void onFirstPageFinished() {
		LogUtils.d("ActionBarPresenter", "onFirstPageFinished");
		startVipAnimation(true);
	}

	// Consumes DPAD_UP on the action bar when a child or elder mode switch is available.
	private boolean interceptDpadUpKeyEvent(KeyEvent event) {
		boolean isInterrupt = false;

		// Without child or elder mode support, DPAD_UP is not consumed and normal focus movement
		// applies.
		if (!FunctionModeTool.get().isSupportChildMode()) {
			if (!FunctionModeTool.get().isSupportElderMode()) {
				LogUtils.d("ActionBarPresenter", "interceptToolBarDpadUpKeyEvent, do not support mode switch");
				return isInterrupt;
			}
		}
		// Every DPAD_UP event is consumed, but focusChanged fires only on
		// the first ACTION_DOWN (repeat 0), so holding the key signals once.
		if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() < 1) {
				HomeObservableManager.getInstance().focusChanged.call(Boolean.valueOf(true));
			}
			isInterrupt = true;
		}
		return isInterrupt;
	}

	public ActionBarPresenter(Context context, View baseView) {
		this.context = context;
		this.actionBarLayout = (ActionBarLayout) baseView.findViewById(R.id.epg_action_bar);
		this.vipViewStub = (ViewStub) baseView.findViewById(R.id.epg_vs_vip_animation);
		this.actionBarAdapter = new ActionBarAdapter(ActionBarPageType.HOME_PAGE,
				ActionBarDataFactory.buildActionBarHomeData(), this.context, new HomeActionBarPingback());
		this.actionBarAdapter.setOnBarTingleAnimationInterceptor(this.barAnimationInterceptor);
		this.actionBarAdapter.registerVipMarketObserver();
		this.actionBarLayout.setAdapter(this.actionBarAdapter);
		// The cast assumes the action bar sits in a RelativeLayout. The params are null until the
		// view is attached, and then the adapter keeps its default margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.actionBarLayout.getLayoutParams();
		if (params != null) {
			LogUtils.d("AlbumTopPresenter", "leftMargin: ", Integer.valueOf(params.leftMargin));
			this.actionBarAdapter.mActionBarLayoutLeftMargin = params.leftMargin;
		}
		// This runs last because the callbacks use actionBarAdapter, which must already exist.
		subscribeObservables();
	}

	public void setNextFocusDown(int nextFocusDownId) {
		this.actionBarAdapter.setNextFocusDownId(nextFocusDownId);
	}

	public int getPreFocusId() {
		return this.actionBarAdapter.getPreFocusId();
	}

	public void onStart() {
		ExtendDataBus.getInstance().register("update_userinfo_share", this.vipInfoObserver);
		// The operator-build check matches the one in onStop, so the golden VIP observer is
		// registered and unregistered in pairs.
		if (Project.getInstance().getBuild().isOperatorVersion()) {
			ExtendDataBus.getInstance().register("update_golden_vip",
					this.goldenVipObserver);
		}
		this.actionBarAdapter.updateActionBar();
		this.actionBarAdapter.onStart();
	}

	private void onStop() {
		ExtendDataBus.getInstance().unRegister("update_userinfo_share", this.vipInfoObserver);
		if (Project.getInstance().getBuild().isOperatorVersion()) {
			ExtendDataBus.getInstance().unRegister("update_golden_vip",
					this.goldenVipObserver);
		}
		this.actionBarAdapter.onStop();
	}

	public void inflateVipAnimation(View baseview) {
		// A ViewStub can be inflated only once. This guard makes repeated calls reuse the first
		// view.
		if (this.vipAnimationView == null) {

			this.vipAnimationView = (VipAnimationView)this.vipViewStub.inflate();
			this.vipAnimationView.setActionBarAdpter(this.actionBarAdapter);
		}
	}

	private void subscribeObservables() {
		this.disposables.add(HomeObservableManager.getInstance().leftTabShown.create()
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean shown) {
				if (shown.booleanValue()) {
					// toActivity may yield null. Observers are not registered for a missing or
					// finishing activity.
					Activity activtiy = GalaContextCompatHelper.toActivity(ActionBarPresenter.this.context);
					if (activtiy != null && !activtiy.isFinishing()) {
						ActionBarPresenter.this.onStart();
					}
				}
			}
		}, HomeObservableManager.errorConsumer()));
		this.disposables.add(HomeObservableManager.getInstance().upTabShown.create()
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean shown) {
				if (shown.booleanValue()) {
					ActionBarPresenter.this.actionBarAdapter.tryUpdateSportsVipInfo();
					// Stays null until inflateVipAnimation has run.
					if (ActionBarPresenter.this.vipAnimationView != null) {
						ActionBarPresenter.this.vipAnimationView.startAnimation(false);
					}
				}
			}
		}, HomeObservableManager.errorConsumer()));
		this.disposables.add(HomeObservableManager.getInstance().rightTabShown.create()
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean shown) {
				if (shown.booleanValue()) {
					if (ActionBarPresenter.this.vipAnimationView != null) {
						ActionBarPresenter.this.vipAnimationView.stopAnimation();
					}
					// The animation is stopped first, then the bus observers and the adapter are
					// stopped.
					ActionBarPresenter.this.onStop();
				}
			}
		}, HomeObservableManager.errorConsumer()));
	}

	/**
	 * Drops the tab subscriptions and the interceptor, and stops the bus observers and the adapter
	 * through onStop.
	 */
	public void release() {
		if (this.actionBarAdapter != null) {
			this.actionBarAdapter.setOnBarTingleAnimationInterceptor(null);
		}
		HomeObservableManager.dispose(this.disposables);
		if (this.actionBarAdapter != null) {
			onStop();
		}
	}

	private void showSportsVip() {
		this.actionBarAdapter.showSportsVipButton();
	}

	private void showNormalVip() {
		this.actionBarAdapter.showNormalVipButton();
	}

	public int getLastViewId() {
		return this.actionBarAdapter.getLastViewId();
	}

	public void refreshVipViewText() {
		this.actionBarAdapter.updateVipViewText();
	}

	public void refreshActionBar() {
		this.actionBarAdapter.updateActionBar();
	}

	public void startVipAnimation(boolean hasFocus) {
		if (this.vipAnimationView != null) {
			this.vipAnimationView.startAnimation(hasFocus);
		}
	}

	public void setLastFocusRightViewId(int containerViewId) {
		warnIfActionBarNull();
		if (this.actionBarLayout != null) {
			this.actionBarLayout.setLastFocusRightViewId(containerViewId);
		}
	}

	public void setLastFocusToSelf() {
		warnIfActionBarNull();
		if (this.actionBarLayout != null) {
			this.actionBarLayout.setLastFocusHimself();
		}
	}

	private void warnIfActionBarNull() {
		if (this.actionBarLayout == null) {
			LogUtils.d("ActionBarPresenter", "predication: mActionBar == null");
		}
	}

	@Override
	public void onPageChanged(int index, HomeTabPage curPageManage) {
		if (curPageManage == null) {
			LogUtils.e("ActionBarPresenter", "onPageChanged, currentPageManage == null");
			return;
		}
		LogUtils.i("ActionBarPresenter", "onPageChanged, index: ", Integer.valueOf(index), ", curPageManage: ", curPageManage);
		HomeTabInfo tabInfo = curPageManage.getPageData();
		boolean isCloseSportsVipDisplay = Project.getInstance().getBuild().isCloseSportsVipDisplay();
		boolean isXinaiEnable = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enableDisplayXinaiContent();
		LogUtils.i("ActionBarPresenter", "#handleActionBarChange, isCloseSportsVipDisplay:", Boolean.valueOf(isCloseSportsVipDisplay), ", xaContentEnable:", Boolean.valueOf(isXinaiEnable));
		// The VIP button changes only when there is tab info, sports VIP display is not closed and
		// Xinai content is enabled. Otherwise the current button stays.
		if (tabInfo != null && !isCloseSportsVipDisplay && isXinaiEnable) {
			// A visible dot on the tab selects the sports VIP button.
			if (tabInfo.isDotVisible()) {
				LogUtils.i("ActionBarPresenter", "showSports");
				showSportsVip();
			} else {
				LogUtils.i("ActionBarPresenter", "showCommon");
				showNormalVip();
			}
		}
	}

	public void addFocusChangeListener(FocusChangeListener actionBarFocusChangeListener) {
		if (this.actionBarLayout != null) {
			this.actionBarLayout.addActionBarFocusChangeListener(actionBarFocusChangeListener);
		}
	}

	public void removeFocusChangeListener(FocusChangeListener actionBarFocusChangeListener) {
		if (this.actionBarLayout != null) {
			this.actionBarLayout.removeActionBarFocusChangeListener(actionBarFocusChangeListener);
		}
	}

	private void resetActionBarIfNeeded() {
		// The order is: stop the animation, reset the adapter data, then have the layout rebind to
		// the reset adapter.
		if (this.actionBarAdapter.isResetActionBar()) {
			if (this.vipAnimationView != null) {
				this.vipAnimationView.stopAnimation();
			}
			this.actionBarAdapter.resetData();
			this.actionBarLayout.resetAdapter();
		}
	}
}
