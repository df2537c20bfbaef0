package com.norlelor.video.lib.share.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Wraps a non-cancelable progress dialog with a percentage label, a message and a cancel button.
 */
public class DownloadProgressDialog
{
	private ProgressBar progressBar;//进度条

	private TextView percentText;//显示进度数字文本

	private TextView cancelText;

	private TextView messageText;

	private LinearLayout cancelLayout;

	private Dialog dialog;

	public DownloadProgressDialog(Context context)
	{
		dialog = new Dialog(context, R.style.download_processing_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.setContentView(inflateLayout(context));
		dialog.setCancelable(false);
	}

	//加载布局文件 实例化控件 
	private View inflateLayout(Context context)
	{
		FrameLayout progressLayout = (FrameLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.share_dialog_progress_indicator,null);

		progressBar = (ProgressBar) progressLayout.findViewById(R.id.epg_update_progressbar_id);
		cancelLayout = (LinearLayout) progressLayout.findViewById(R.id.epg_cancel_button_layout_id);
		percentText = (TextView) progressLayout.findViewById(R.id.epg_progress_percentage_id);
		cancelText = (TextView)progressLayout.findViewById(R.id.epg_cancel_button_text);
		messageText = (TextView)progressLayout.findViewById(R.id.epg_update_text_mssage_id);
		// The cancel button holds focus when the dialog opens.
		cancelLayout.requestFocus();
		return progressLayout;
	}

	public void setCancelClickListener(View.OnClickListener listener)
	{
		cancelLayout.setOnClickListener(listener);
	}

	public void show()
	{
		// Any exception from showing or dismissing is printed and swallowed, so callers never see
		// it.
		try
		{
			dialog.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void dismiss()
	{
		try
		{
			dialog.dismiss();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//更新进度条的进度
	public void setProgress(int progress)
	{
		progressBar.setProgress(progress);
		// The label shows the raw value with a percent sign: 42 becomes "42%". It is not scaled to
		// the bar's maximum.
		percentText.setText(String.format("%d%%", progress));
	}

	//进度窗口是否是正在显示状态
	public boolean isShowing()
	{
		return dialog != null && dialog.isShowing();
	}

	public void setCancelText(String text){
		if(cancelText != null)
			cancelText.setText(text);
	}

	public void setMessage(String message){
		if(messageText != null)
			messageText.setText(message);
	}

	public void setCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if (dialog != null) {
			dialog.setOnCancelListener(listener);
		}
	}

	public void hideCancelButton(){
		if(cancelLayout != null) {
			// GONE, so the button also gives up its space.
			cancelLayout.setVisibility(View.GONE);
		}
	}
}
