package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.Bitmap;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.ImageContract;
import com.norlelor.video.lib.share.uikit2.view.widget.vip.LoginStatusHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipInfoItem2 extends StandardItem
	implements ImageContract.ImagePresenter{

	private Bitmap badgeBitmap;
	
	@Override
	public int getType() 
	{
		return mItemInfoModel.getType();
	}
	
	/**
	 * True only for a logged-in user whose info marks a TV user or an active type-4 VIP. Logged
	 * out or missing info gives false.
	 */
	@Override
	public boolean isLoaded() 
	{
		Boolean isLogin = 
				GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());

		VipInfo2 vipInfo = null;
		if (isLogin) {
			vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
		}
		boolean isValid = false;
		if (vipInfo != null && (vipInfo.isTvUser() || vipInfo.isVipType4Active()))
			isValid = true;
		
		return isValid;
	}
	
	/**
	 * True only when logged in with an active type-8 VIP.
	 */
	@Override
	public boolean isCircleImage2() 
	{
		Boolean isLogin = 
				GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
	
		VipInfo2 vipInfo = null;
		if (isLogin) {
			vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
		}
		boolean isModelValid = false;
		if (vipInfo != null && vipInfo.isVipType8Active()) {
			isModelValid = true;
		}
		
		return isModelValid;
	}
	
	@Override
	public String getImageTag() {
		return LoginStatusHelper.formatVipDeadLine("yyyy-MM-dd");
	}

	/**
	 * Reads user info with no login check, and null info yields null. The deadline is treated as
	 * epoch milliseconds in the default time zone, formatted yyyy-MM-dd, then suffixed with the
	 * expiry label.
	 */
	@Override
	public String getImageUrl() 
	{
		VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
		String deadLine = null;
		if (vipInfo != null) {
			long vipDeadline = vipInfo.getVipType8Deadline();
			Date date = new Date(vipDeadline);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(date);
			deadLine = time + "到期";
		}

		return deadLine;
	}

	@Override
	public Bitmap getImage() {
		return badgeBitmap;
	}

	@Override
	public void setImage(Bitmap bitmap) {
		badgeBitmap = bitmap;
	}

}
