package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.content.Context;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that holds the exit-dialog gift picture URL and the sign-day count from
 * the last handled result.
 */
public class NewUserGiftController {
	private static final NewUserGiftController INSTANCE = new NewUserGiftController();
	/**
	 * Volatile because getExitPicUrl and saveStatusToLocal may run on threads other than the one
	 * that handled the result.
	 */
	private volatile String exitPicUrl = "";
	private volatile int currentSignDays = -1;

	private NewUserGiftController() {

	}

	public static NewUserGiftController getInstance() {
		return INSTANCE;
	}

	public void handleGiftResult(GiftActivityDetailResult giftDetailData) {
		// Reset comes first, so a null or non-qualifying result leaves the URL empty and the day
		// count at -1.
		resetExitGiftImage();
		if (giftDetailData == null) {
			return;
		}

		List<Gift> giftList = giftDetailData.giftList;
		currentSignDays = giftDetailData.currSignDays;
		Context context = AppRuntimeEnv.get().getApplicationContext();
		// Keyed by the sign-day count; once saveStatusToLocal marks a count, later results with
		// that count stop here.
		AppPreference pref = AppPreference.get(context, "NewUserGiftExitDialog");
		boolean hasShow = pref.getBoolean(String.valueOf(currentSignDays), false);

		LogUtils.d("NewUserGiftController", "current sign Days : ", currentSignDays, ", has show exit gift image : ", hasShow);
		if (hasShow || ListUtils.isEmpty(giftList)) {
			return;
		}

		LogUtils.d("NewUserGiftController", "downLoadExitPic, gif list: ", giftList.toString());
		// 获取次日可领的礼品
		List<Gift> secondDayCanTakeGiftList = new ArrayList<Gift>();
		// Keeps gifts whose signDays is exactly one more than the current count and whose status
		// is 2, e.g. currSignDays 3 selects gifts with signDays 4.
		for (Gift gift : giftList) {
			if (gift != null && gift.signDays - currentSignDays == 1
					&& gift.status == 2) {
				secondDayCanTakeGiftList.add(gift);
			}
		}

		LogUtils.d("NewUserGiftController", "downLoadExitPic, second day can take gif list: ", secondDayCanTakeGiftList.toString());
		if (ListUtils.isEmpty(secondDayCanTakeGiftList)) {
			return;
		}

		// 只下载第一张图片: 先优先获取 giftType 为 1 或 3 的礼品，再获取 giftType 为 2 的礼品
		for (Gift gift : secondDayCanTakeGiftList) {
			if (gift != null && (gift.giftType == 1 || gift.giftType == 3)) {
				exitPicUrl = gift.exitDialogPic;
				break;
			}
		}

		if(StringUtils.isEmpty(exitPicUrl)) {
			for (Gift gift : secondDayCanTakeGiftList) {
				if (gift != null && gift.giftType == 2) {
					exitPicUrl = gift.exitDialogPic;
					break;
				}
			}
		}

		LogUtils.d("NewUserGiftController", "downLoadExitPic, image url: ", exitPicUrl);
		ImageRequest request = new ImageRequest(exitPicUrl);
		// Issued with no activity and no callback; the loaded result is not observed here.
		ImageProviderApi.getImageProvider().loadImage(request, (Activity) null, null);
	}

	/**
	 * 退出界面的礼品图片地址
	 */
	public String getExitPicUrl() {
		return exitPicUrl;
	}

	/**
	 * 重置退出界面的礼品图片
	 */
	private void resetExitGiftImage() {
		LogUtils.d("NewUserGiftController", "resetExitGiftImage");
		exitPicUrl = "";
		currentSignDays = -1;
	}

	/**
	 * 保存状态到本地
	 */
	public void saveStatusToLocal() {
		Context context = AppRuntimeEnv.get().getApplicationContext();
		LogUtils.d("NewUserGiftController", "saveStatusToLocal, current signDays : ", currentSignDays);
		// Stores whatever count is current, which is -1 if no result has been handled since the
		// last reset.
		AppPreference.get(context, "NewUserGiftExitDialog").save(String.valueOf(currentSignDays), true);
	}
}
