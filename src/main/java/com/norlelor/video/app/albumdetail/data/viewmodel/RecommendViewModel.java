package com.norlelor.video.app.albumdetail.data.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.data.a.MultiResult;
import com.norlelor.video.lib.share.livedata.LiveData;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewModel extends ViewModel {

    private LiveData<MultiResult> mRecommendedResultLiveData = new LiveData<>();

    private LiveData<MultiResult> getRecommendList() {
        return mRecommendedResultLiveData;
    }

    public boolean observe(Activity activity, final Observer2<MultiResult> observer) {
        // Returns the result of LiveData's observe unchanged.
        return getRecommendList().observe(activity, observer);
    }

    public void removeObserver(Observer2<MultiResult> observer) {
        getRecommendList().removeObserver(observer);
    }



    /**
     * A null card posts nothing. Any non-null card posts a result with failed=false, even if it
     * has no items.
     */
    public void request(CardInfoModel cardInfoModel) {
        if (cardInfoModel != null) {
            List<EPGData> epgDataList = new ArrayList<>();
            for (ItemInfoModel model : cardInfoModel.getBody().getItems()) {
                // Items with an empty data type or exactly "cms" are skipped. The rest are
                // converted to EPGData through a JSON round trip.
                if (!TextUtils.isEmpty(model.getData_type()) && !model.getData_type().equals("cms")) {
                    epgDataList.add(JSON.parseObject(model.getData().toJSONString(), EPGData.class));
                }
            }
            MultiResult result = new MultiResult();
            result.failed = false;
            result.exception = null;
            result.epgList = epgDataList;
            getRecommendList().postValue(result);
        }
    }

}
