package com.norlelor.video.app.epg.home.component.item;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Clickable card whose click opens a network settings screen. Its children are inflated on every
 * bind, not in the constructors.
 */
public class NonNetworkItemView extends LinearLayout implements
		android.view.View.OnClickListener, android.view.View.OnFocusChangeListener, IViewLifecycle {

	private Context context;
	private TextView settingView;

	public NonNetworkItemView(Context context) {
		this(context, null);
	}

	public NonNetworkItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NonNetworkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * Only onBind calls this, so settingView stays null until the first bind, and the focus and
	 * key handlers check for that.
	 */
	private void initView() {
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(
				R.layout.share_layout_non_network_item, this, true);

		settingView = (TextView)findViewById(R.id.share_non_network_Setting);

		setTag(CardFocusHelper.TAG_FOCUS_RECT, false);
		setClickable(true);
		setFocusable(true);
		setClipChildren(false);
		setClipToPadding(false);
		setOnFocusChangeListener(this);
		setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateFocusState(hasFocus);
	}

	private void updateFocusState(boolean hasFocus) {
		if (settingView != null) {
			if (hasFocus) {
				settingView.setBackgroundResource(R.drawable.share_btn_corner_focus_bg);
				float curEndScale = 1f;
				if(settingView.getTag(R.id.focus_end_scale) != null){
					curEndScale = (Float)settingView.getTag(R.id.focus_end_scale);
				}
				// Don't restart the zoom when the button already sits at the focused scale 1.1
				// with a non-1 end tag, or when a zoom toward 1.1 is already running.
				if ((1.1f == settingView.getScaleX()
						&& 1.1f != 1f
						&& curEndScale != 1f)
						|| (curEndScale == 1.1f && AnimationUtil
								.isZoomStarted(settingView))) {
					return;
				}
				// The start and end tags record the zoom target, which the check above reads on
				// the next focus event.
				settingView.setTag(R.id.focus_start_scale, 1.0f);
				settingView.setTag(R.id.focus_end_scale, 1.1f);
			} else {
				settingView.setBackgroundResource(R.drawable.share_btn_corner_normal_bg);
				settingView.setTag(R.id.focus_start_scale, 1.1f);
				settingView.setTag(R.id.focus_end_scale, 1.0f);
			}
			
			// Zooming in takes 300 ms and zooming back out takes 200 ms.
			AnimationUtil.zoomAnimation(settingView,
					hasFocus, 1.1f,
					hasFocus ? 300 : 200, false, null);
		}
	}

	@Override
	public void onBind(Object data) {
		// Clear the previous inflation so that a rebind does not stack a second copy of the
		// layout.
		removeAllViews();
		initView();
	}

	@Override
	public void onUnbind(Object data) {
	}

	@Override
	public void onShow(Object data) {
	}

	@Override
	public void onHide(Object data) {
	}

	@Override
	public void onClick(View v) {
		String btnName = ResourceUtil.getStr(R.string.albumlist_networksetting);  
		try {
			// devices with this feature open their own Wi-Fi settings app
			if(GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")){
			    Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.dlp.setting",
                              "com.dlp.setting.module.wifi.activity.WifiMainActivity"));
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
			}else{
    			String action = Project.getInstance().getControl().getNetWorkSettingAction();
    			Intent intent = new Intent(action);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			PageIOUtils.activityIn(context, intent);
			}
		} catch (Exception e) {
			// Any failure to start either settings screen ends here and shows a 2-second toast
			// naming the button.
			btnName = String.format(ResourceUtil.getStr(R.string.function_cannot_be_started), btnName);  
			QToast.makeText(context, btnName, 2000, false).show();
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ok = super.onKeyDown(keyCode, event);
		int direction = -1;

		// Up is not handled here, so its result comes only from super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		}
		// shake the button for left, right and down keys
		if (direction != -1 && settingView != null) {
			AnimationUtil.shakeAnimation(getContext(), settingView,
					direction);
			// Mark the key handled even if super did not handle it.
			ok = true;
		}
		return ok;
	}
}
