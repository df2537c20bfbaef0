package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.video.lib.share.sdk.player.SourceType;

public final class SourceTypes {

	/**
	 * A null type counts as normal playback. Push VOD and sports live also count; live, carousel,
	 * push live and DLNA do not.
	 */
	public static boolean isNormalPlayback(SourceType type) {
		return type != SourceType.LIVE && type != SourceType.CAROUSEL && !isPushLive(type) && !isPushDlna(type);
	}

	/**
	 * Returns false for null, as every check here does except isNormalPlayback.
	 */
	public static boolean isVod(SourceType type) {
		return type == SourceType.VOD || type == SourceType.BO_DAN || type == SourceType.OPEN_API;
	}

	public static boolean isLive(SourceType type) {
		return type == SourceType.LIVE;
	}

	/**
	 * Includes push live and sports live but not carousel.
	 */
	public static boolean isLiveLike(SourceType type) {
		return isLive(type) || isPushLive(type) || isSportsLive(type);
	}

	public static boolean isCarousel(SourceType type) {
		return type == SourceType.CAROUSEL;
	}

	public static boolean isPush(SourceType type) {
		return isPushLive(type) || isPushVod(type) || isPushDlna(type);
	}

	/**
	 * 是否是推流本地推流
	 */
	public static boolean isPushStream(SourceType type) {
		// Unlike isPush, this excludes DLNA.
		return isPushLive(type) || isPushVod(type);
	}

	/**
	 * 本地推流是否直播
	 */
	public static boolean isPushLive(SourceType type) {
		return type == SourceType.PUSH_LIVE || type == SourceType.PUSH_QRCODE_LIVE;
	}

	/**
	 * 是否体育直播
	 */
	public static boolean isSportsLive(SourceType type) {
		return type == SourceType.SSPORTS_LIVE;
	}

	/**
	 * 本地推流是否点播
	 */
	public static boolean isPushVod(SourceType type) {
		return type == SourceType.PUSH_VOD || type == SourceType.PUSH_QRCODE_VOD;
	}

	/**
	 * 是否扫码
	 */
	public static boolean isPushQrcode(SourceType type) {
		return type == SourceType.PUSH_QRCODE_VOD || type == SourceType.PUSH_QRCODE_LIVE;
	}

	/**
	 * 是否是DLNA
	 */
	public static boolean isPushDlna(SourceType type) {
		return type == SourceType.PUSH_DLNA;
	}

	/**
	 * 是否是ai大厅新闻
	 */
	public static boolean isAiNews(SourceType type) {
		return type == SourceType.OPR_AI_NEWS;
	}
}
