package com.norlelor.video.app.albumdetail.data.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.albumdetail.data.HighLightResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.livedata.LiveData;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "episodeVideo" card from the page API into a HighLightResult and publishes it to
 * observers.
 */
public class HighLightViewModel extends ViewModel {

    private static final String TAG = "HighLightViewModel";
    private LiveData<HighLightResult> mAlbumListLiveData = new LiveData<>();
    /**
     * While true, the sync path skips conversion and returns a failed, empty result. Both API
     * callbacks reset it to false.
     */
    private boolean mRequesting = false;


    private LiveData<HighLightResult> getHighLightList() {
        return mAlbumListLiveData;
    }

    /**
     * 绑定 highlight 列表数据
     */
    public void observeHighLightResult(Activity activity, Observer2<HighLightResult> observer) {
        getHighLightList().observe(activity, observer);

    }

    /**
     * 移除 highlight 列表数据
     */
    public void removeObserverHighLightResult(Observer2<HighLightResult> observer) {
        getHighLightList().removeObserver(observer);
    }


    /**
     * request highlight data sync
     */
    public HighLightResult requestHighLightResultSync(CardInfoModel cardInfoModel) {
        // The public sync call only returns the result and never notifies observers.
        return requestHighLightResultSync(cardInfoModel, false);
    }


    private HighLightResult requestHighLightResultSync(CardInfoModel cardInfoModel, boolean isPost) {
        LogUtils.i(TAG, "requestHighLightResultSync, needNotifyDataChanged = ", isPost);
        // The default result is built from a null list, so it is failed with no albums.
        HighLightResult result = generatorHighLightResult(null);
        // Conversion happens only when no request is flagged and the card is non-null. The card's
        // body is assumed non-null.
        if (!mRequesting && cardInfoModel != null) {
            result = generatorHighLightResult(cardInfoModel.getBody().getItems());
            mRequesting = false;
        } else {
            LogUtils.i(TAG, "no valid data, mRequesting = ", mRequesting, ", cardInfoModel = ", cardInfoModel);
        }
        // Only the async callback passes true, so only API responses reach observers.
        if (isPost) {
            notifyHighlightResultChanged(result);
        }
        return result;
    }


    /**
     * A null list yields failed=true. Any non-null list, even an empty one, yields failed=false.
     * Null or unconvertible items are skipped, so albums can be shorter than cardInfos. For
     * example, 5 items with one null give 4 albums.
     */
    private HighLightResult generatorHighLightResult(List<ItemInfoModel> cardInfos) {
        HighLightResult result = new HighLightResult();
        result.exception = null;
        List albums = new ArrayList<>();
        if (cardInfos != null) {
            for (int i = 0; i < cardInfos.size(); i++) {
                ItemInfoModel infoModel = cardInfos.get(i);
                if (infoModel != null) {
                    try {
                        EPGData epgData = infoModel.getData().toJavaObject(EPGData.class);
                        albums.add(epgData.toAlbum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            result.failed = false;
        } else {
            result.failed = true;
        }
        result.albums = albums;
        // The given list is stored directly, with indexes that may not line up with albums.
        result.cardInfos = cardInfos;
        return result;
    }


    private void notifyHighlightResultChanged(HighLightResult result) {
        getHighLightList().postValue(result);
    }


    /**
     * request highlight data async
     */
    public void requestHighLightResultAsync(String epsoidVideoId, String sourceCode, String episodeVideoCode, String episodeVideo, int pos, int size) {
        LogUtils.i(TAG, "requestHighLightResultAsync, epsoidVideoId = ", episodeVideoCode, ", , episodeVideo = ", episodeVideo, ", dataPos = ", pos, ", dataNum = ", size);
        // Arguments are positional and must follow the API's parameter order. Position and size
        // are sent as strings. A logged-in user sends the auth cookie; otherwise the default user
        // id is sent.
        ITVApi.pageDataApi().callAsync(new HighLightCallback(),
                epsoidVideoId,
                "1",
                "8",
                AppRuntimeEnv.get().getDefaultUserId(),
                GetInterfaceTools.getIGalaAccountManager().getUID(),
                "",
                "HOME_PAGE",
                "TV_GALA",
                sourceCode,
                "" + pos,
                "" + size,
                "TV_IQIYI",
                "",
                GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ?
                        GetInterfaceTools.getIGalaAccountManager().getAuthCookie()
                        : AppRuntimeEnv.get().getDefaultUserId(),
                GetInterfaceTools.getIGalaAccountManager().getUID(),
                "",
                "",
                "",
                episodeVideoCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                episodeVideo);

    }


    /**
     * highlight 页面数据回调
     */
    private class HighLightCallback implements IApiCallback<PageInfoResult> {

        @Override
        public void onSuccess(PageInfoResult diagResult) {
            LogUtils.i(TAG, "onSuccess");
            mRequesting = false;
            // An empty result body posts nothing, so observers receive no value for this call.
            if (!TextUtils.isEmpty(diagResult.result)) {
                JSONObject jsonObject = JSON.parseObject(diagResult.result);
                PageInfoModel pageInfoModel = JSON.parseObject(jsonObject.getString("data"), PageInfoModel.class);
                CardInfoModel cardInfoModel = getHighLightCard(pageInfoModel);
                // If no "episodeVideo" card is found, a failed result is posted.
                requestHighLightResultSync(cardInfoModel, true);
            }
        }

        @Override
        public void onException(ApiException e) {
            LogUtils.i(TAG, "onException");
            mRequesting = false;
            // Unlike the failed result from generatorHighLightResult, this one carries the
            // exception and leaves albums null.
            HighLightResult result = new HighLightResult();
            result.failed = true;
            result.exception = e;
            getHighLightList().postValue(result);
        }
    }


    /**
     * get highlight card info
     */
    private CardInfoModel getHighLightCard(PageInfoModel result) {
        // Returns the first card whose source is "episodeVideo". Returns null for a null page, no
        // cards or no match.
        if (result == null) {
            return null;
        }

        List<CardInfoModel> cardInfos = result.getCards();
        if (!ListUtils.isEmpty(cardInfos)) {
            for (CardInfoModel cardInfoModel : cardInfos) {
                if ("episodeVideo".equals(cardInfoModel.getSource())) {
                    return cardInfoModel;
                }
            }
        }

        return null;
    }


}
