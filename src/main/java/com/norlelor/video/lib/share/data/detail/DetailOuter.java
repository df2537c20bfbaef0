package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.CollectListResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.tvapi.tv3.result.VodInfoResult;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Observer;

/**
 * Facade over a single DetailDataRequester. Every method forwards its arguments in order, and
 * results arrive through the given Observer, not as return values.
 */
public class DetailOuter {
	final private String tag = "DetailOuter";
	DetailDataRequester api = new DetailDataRequester();

	public void getEpgInfo(Observer<EpgDataResult, ApiException> listener,
			String qipuId, boolean callSync) {
		// The callSync flag is passed on untouched, here and in every other method that takes
		// it.
		api.getEpgInfo(listener, qipuId, callSync);
	}

	/**
	 * 判断影片收藏信息(登录时)
	 * 
	 * @param listener
	 *            接口回调
	 * @param qipuId
	 *            :专辑或视频ID
	 * @param areaCode
	 *            :地区码
	 * @param frontIp
	 *            :前端的IP
	 * @param tvfiles
	 *            :收藏的对象
	 */
	public void getFavInfoInLogin(Observer<ApiResult, ApiException> listener,
			String qipuId, String areaCode, String frontIp, String tvfiles,
			boolean callSync) {
		// The anonymous variant below takes the same arguments and differs only in the requester
		// method it calls.
		api.getCheckCollect(listener, qipuId, areaCode, frontIp, tvfiles, callSync);
	}

	/**
	 * 判断影片收藏信息(未登录时)
	 * 
	 * @param listener
	 *            接口回调
	 * @param qipuId
	 *            :专辑或视频ID
	 * @param areaCode
	 *            :地区码
	 * @param frontIp
	 *            :前端的IP
	 * @param tvfiles
	 *            :收藏的对象
	 */
	public void getFavInfoWithoutLogin(
			Observer<ApiResult, ApiException> listener, String qipuId,
			String areaCode, String frontIp, String tvfiles, boolean callSync) {
		api.getCheckCollectAnonymity(listener, qipuId, areaCode, frontIp, tvfiles, callSync);
	}

	/**
	 * 鉴权接口
	 * 
	 * @param listener
	 *            接口回调
	 * @param gpcode
	 *            :请求的内容
	 * @param from
	 *            :播放地址
	 * @param tvid
	 *            :集专辑的tvid
	 * @param userid
	 *            :用户ID
	 */
	public void getVipAuthorizedInfo(
			Observer<AuthVideoResult, ApiException> listener, String gpcode,
			String from, String tvid, String userid, boolean cancleable) {
		// All four arguments are strings in the requester's order, so a swap would still compile.
		api.getAuthVipVideo(listener, gpcode, from, tvid, userid, cancleable);
	}

	/**
	 * 获取信息检查剧集是否能看
	 * 
	 * @param listener
	 *            接口回调
	 * @param areaConfig
	 *            :地区码
	 */
	public void getPackageContentOfAlbum(
			Observer<ApiResultPackageContent, ApiException> listener,
			String qipuId, String areaConfig) {
		// Unlike the other calls, this one takes no callSync flag.
		api.getPackageContentOfAlbum(listener, qipuId, areaConfig);
	}

	/**
	 * 通过播查询playURL
	 * 
	 * @param playVodArg
	 *            ：播放信息参数
	 * @param listener
	 *            :接口回调
	 */
	public void getVodInfo(Observer<VodInfoResult, ApiException> listener,
			String playVodArg, boolean callSync) {
		api.getVodInfo(listener, playVodArg, callSync);
	}

	/**
	 * page：推荐位所在的页面ID参数 areacode：地区码
	 * sourceids：内容源ID（视频ID或专辑ID或播单ID） categoryId：一级分类ID
	 * listener：接口回调
	 */
	public void getBannerInfo(
			Observer<BannerShowResult, ApiException> listener, String page,
			String pc, String areacode, String sourceids, String categoryId,
			boolean callSync) {
		// pc is forwarded between page and areacode, the same position it has in the requester
		// call.
		api.getBannerShow(listener, page, pc, areacode, sourceids, categoryId, callSync);
	}

	/**
	 * 获取广告的banner信息
	 * 
	 * @param listener
	 *            :回调接口
	 * @param areacode
	 *            :地区
	 * @param flags
	 *            :广告类型
	 * @param page
	 *            :当前页面ID
	 */
	public void getAdBannerInfo(Observer<String, Exception> listener,
			String areacode, String usergrade, String flags, String page, boolean callSync) {
		// Its observer gets a raw String and a plain Exception, not a parsed result and
		// ApiException.
		api.getAztAd(listener, areacode, usergrade, flags, page, callSync);
	}

	/**
	 * 获取集的vrid信息
	 */
	public void getResourceApi(
			Observer<ResourceResult, ApiException> listener, String order,
			String qipuid, String areacode, String pagenumber, boolean callSync) {
		// pagenumber stays a String and is not parsed or checked here.
		api.getResource(listener, order, qipuid, areacode, pagenumber, callSync);

	}

	/**
	 * 查询订阅状态
	 */
	public void getSubcribeInfo(
			Observer<SubcribeResult, ApiException> listener, String uid,
			String qpId, String from, boolean callSync) {
		// The query, add and remove calls all pass uid, qpId and from in that order.
		api.querySubscribe(listener, uid, qpId, from, callSync);
	}

	/**
	 * 增加一个订阅
	 */
	public void addSubcribe(Observer<SubcribeResult, ApiException> listener,
			String uid, String qpId, String from, boolean callSync) {
		api.addSubscribe(listener, uid, qpId, from, callSync);
	}

	/**
	 * 取消订阅
	 */
	public void deleteSubcribe(Observer<SubcribeResult, ApiException> listener,
			String uid, String qpId, String from, boolean callSync) {
		api.removeSubscribe(listener, uid, qpId, from, callSync);
	}

	/**
	 * 普通用户收藏
	 * 
	 * @param listener
	 *            : 回调
	 * @param albumUrl
	 *            : albumUrl
	 * @param tvid
	 *            :视频ID
	 * @param dateWeek
	 *            : dateWeek
	 * @param userTokenId
	 *            : userTokenId
	 */
	public void addFavNormal(Observer<ApiResult, ApiException> listener,
			String albumUrl, String tvid, String dateWeek, String userTokenId, boolean callSync) {
		// The logged-in addFavLogin takes the same parameters but calls uploadCollect instead.
		api.uploadAnonymousCollect(listener, albumUrl, tvid, dateWeek, userTokenId, callSync);
	}

	/**
	 * 普通用户取消收藏
	 * 
	 * @param listener
	 *            :回调
	 * @param albumUrl
	 *            : albumUrl
	 * @param tvlists
	 *            : tvlists
	 * @param tvid
	 *            :视频ID
	 * @param dateWeek
	 *            : dateWeek
	 */
	public void cancelFavNormal(Observer<ApiResult, ApiException> listener,
			String albumUrl, String tvlists, String tvid, String dateWeek, boolean callSync) {
		// tvlists goes before tvid, as the requester call expects.
		api.cancelAnonymousCollect(listener, albumUrl, tvlists, tvid, dateWeek, callSync);
	}

	/**
	 * 登录用户增加收藏
	 * 
	 * @param listener
	 *            :回调
	 * @param albumUrl
	 *            : albumUrl
	 * @param tvid
	 *            :视频ID
	 * @param dateWeek
	 *            : dateWeek
	 * @param userTokenId
	 *            : userTokenId
	 */
	public void addFavLogin(Observer<ApiResult, ApiException> listener,
			String albumUrl, String tvid, String dateWeek, String userTokenId, boolean callSync) {
		api.uploadCollect(listener, albumUrl, tvid, dateWeek, userTokenId, callSync);
	}

	/**
	 * 取消收藏
	 * 
	 * @param listener
	 *            :回调
	 * @param albumUrl
	 *            : albumUrl
	 * @param tvid
	 *            :视频ID
	 * @param userTokenId
	 *            : userTokenId
	 */
	public void cancelFavLogin(Observer<ApiResult, ApiException> listener,
			String type, String albumUrl, String userTokenId,
			String tvid, boolean callSync) {
		// the last two strings go to the requester in swapped order
		api.cancelCollect(listener, type, albumUrl, tvid, userTokenId, callSync);
	}

	/**
	 * 获取收藏 观看列表
	 * 
	 * @param listener
	 *            : 接口回调
	 * @param area_code
	 *            : 区域
	 * @param uid
	 *            : 收藏用户userid
	 * @param to_uid
	 *            : 观看用户userid
	 */
	public void getFavListLogin(Observer<CollectListResult, ApiException> listener,
			String area_code, String uid, String to_uid, boolean callSync) {
		api.getCollectList(listener, area_code, uid, to_uid, callSync);
	}

	/**
	 * 获取用户收藏列表
	 * 
	 * @param listener
	 *            : 接口回调
	 * @param area_code
	 *            : 区域
	 * @param uid
	 *            : 收藏用户userid
	 * @param to_uid
	 *            : 观看用户userid
	 */
	public void getFavListNormal(
			Observer<CollectListResult, ApiException> listener,
			String area_code, String uid, String to_uid, boolean callSync) {
		api.getCollectListAnonymity(listener, area_code, uid, to_uid, callSync);
	}

	/**
	 * 登陆用户清空收藏
	 * 
	 * @param listener
	 *            : 接口回调
	 * @param userTokenId
	 *            : userTokenId
	 */
	public void clearAllFavLogin(Observer<ApiResult, ApiException> listener,
			String userTokenId, boolean callSync) {
		// The logged-in clear is keyed only by userTokenId. The anonymous clear below is keyed
		// only by albumUrl.
		api.clearCollect(listener, userTokenId, callSync);
	}

	/**
	 * 普通用户清空收藏
	 * 
	 * @param listener
	 *            : 接口回调
	 * @param albumUrl
	 *            : albumUrl
	 */
	public void clearAllFavNormal(Observer<ApiResult, ApiException> listener,
			String albumUrl, boolean callSync) {
		api.clearCollectAnonymity(listener, albumUrl, callSync);
	}

	/**
	 * unBindUidWithDeviceId takes the same arguments and calls the matching remove method.
	 */
	public void bindUidWithDeviceId(
			Observer<SubcribeResult, ApiException> listener, String uid,
			String userTokenId, boolean callSync) {
		api.addRelatedDevice(listener, uid, userTokenId, callSync);
	}

	public void unBindUidWithDeviceId(
			Observer<SubcribeResult, ApiException> listener, String uid,
			String userTokenId, boolean callSync) {
		api.removeRelatedDevice(listener, uid, userTokenId, callSync);
	}

	/**
	 * Unlike the bind calls, its observer takes ApiResult, not SubcribeResult.
	 */
	public void clearAllSubscribe(Observer<ApiResult, ApiException> listener,
			String uid, String userTokenId, boolean callSync) {
		api.removeAllSubscribe(listener, uid, userTokenId, callSync);
	}
}
