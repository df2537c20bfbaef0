package com.norlelor.video.app.setting.upgrade.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.gitvfoxconn.video.R;

public class UpdateTextDialog extends GlobalDialog {

	protected TextView titleView;
	protected TextView messageView;// 显示提示文字
	protected TextView downloadingStateView;

	public UpdateTextDialog(Context context) {
		super(context);
	}

	@Override
	protected void initLayout() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mContentLayout.getLayoutParams());
		lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
				mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
				mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
				mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp));
		mContentLayout.setLayoutParams(lp);
		mContentTextView = (TextView) mContentLayout
				.findViewById(R.id.epg_gdutv_dialog_text);
		mContentTextView.setVisibility(View.VISIBLE);
		titleView = (TextView) mContentLayout.findViewById(
				R.id.epg_gdutv_dialog_text_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) mContentLayout
				.findViewById(R.id.epg_gdutv_dialog_text_message);
		messageView.setVisibility(View.GONE);
		downloadingStateView = (TextView) mContentLayout.findViewById(
				R.id.epg_gdutv_dialog_text_downloading_state);
		downloadingStateView.setVisibility(View.GONE);
	}

	@Override
	protected void initParams() {
		super.initParams();
		// This is set after super.initParams() so this layout id wins over any value set there.
		mContentResId = R.layout.a_setting_global_dialog_update_text_view;
	}

	/**
	 * 显示自定义的提示文字，必要时先显示对话框
	 */
	public void showMessage(CharSequence title) {

		// A null messageView means the views are not built yet, or were cleared by destoryProc, so
		// show() runs first. The second check drops the text if show() still leaves the view null.
		if (messageView == null)
			show();
		if (messageView != null) {
			messageView.setText(title);;
			messageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface DismissListener {
		public void onDismiss();
	}

	private DismissListener dismissListener = null;
	private boolean backDisabled = false;

	public void setBackPressListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void onBackPressed() {
		if (!backDisabled) {
			super.onBackPressed();
			// The listener fires only after the base back handling has run.
			if (dismissListener != null)
				dismissListener.onDismiss();
		}
	}

	@Override
	protected void destoryProc() {
		// The view references are cleared, so a later showMessage call will show the dialog again.
		titleView = null;
		messageView = null;
		downloadingStateView = null;
	}

	/**
	 * This class only stores and returns the flag; nothing here acts on it.
	 */
	private boolean cancelable = true;

	public void setCancelableFlag(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean getCancelable()
	{
		return cancelable;
	}

}
