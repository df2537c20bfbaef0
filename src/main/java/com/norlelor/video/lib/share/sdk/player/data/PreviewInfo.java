package com.norlelor.video.lib.share.sdk.player.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class PreviewInfo {

	private int mPreviewTime; // 预览时间
	private int mPreviewType; // 预览类型
	private int mTipType; // 提示类型
	private int mPreviewRestTime; // 预览剩余时长
	
	public static final int PREVIEW_TYPE_UNKOWN = 0;
	public static final int PREVIEW_TYPE_CAN_NOT_PLAY = 1;
	public static final int PREVIEW_TYPE_PREVIEW_MINUITE = 2;
	public static final int PREVIEW_TYPE_PREVIEW_EPISODE = 3;
	public static final int PREVIEW_TYPE_CAN_PLAY = 4;

    //-2： 返回null(未知)，
    //-1：登录，
    //1：会员，
    //2：付费，
    //3：返回null，
    //4：钻石,
	//5：钻石解锁
    //10：片包
	public static final int TipType_Unknown = -2;
	public static final int TipType_Login_Required = -1;
	public static final int TipType_Member_Failed = 1;
	public static final int TipType_PayVideo_Required = 2;
	public static final int TipType_Voucher_Required = 3;
	public static final int TipType_Diamond_VIP = 4;
	public static final int TipType_Diamond_UNLOCK = 5;
	public static final int TipType_Member_Required = 10;

	public int getPreviewTime() {
		return mPreviewTime;
	}

	public int getPreviewType() {
		return mPreviewType;
	}

	public int getTipType() {
		return mTipType;
	}

	public int getPreviewRestTime() {
		return mPreviewRestTime;
	}

	/**
	 * Null or empty input, or invalid JSON, leaves all four fields unchanged. Otherwise every
	 * field is overwritten, and a missing key becomes 0.
	 */
	public void parse(String json) {
		if(!TextUtils.isEmpty(json)) {
			try {
				JSONObject data = new JSONObject(json);
				mPreviewTime = data.optInt("previewTime");
				mPreviewType = data.optInt("previewType");
				// This key uses an underscore, unlike the others. A missing tip_type gives 0,
				// which matches no TipType constant and is not TipType_Unknown.
				mTipType = data.optInt("tip_type");
				mPreviewRestTime = data.optInt("previewRestTime");
			} catch (Exception e) {

			}
		}
	}
}
