package com.norlelor.video.lib.share.common.base;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;

import java.util.ArrayList;
import java.util.List;

public abstract class DataMakeupFactory<T> {

    protected abstract IData dataMakeup(Object t, QLayoutKind layoutKind, int pos, Object obj);

    @SuppressWarnings("unchecked")
    public List dataListMakeup(List<T> dataList, QLayoutKind layoutKind, int pos, Object obj) {
        List<T> datalist = new ArrayList<>();
        if (ListUtils.isEmpty(dataList)) {
            return datalist;
        }
        if (dataList.get(0) instanceof IData) {
            return dataList;
        }
        int count = ListUtils.getCount(dataList);
        for (int i = 0; i < count; i++) {
            IData data = dataMakeup(dataList.get(i), layoutKind, pos, obj);
            // Page indices are 1-based, so three items get 1, 2 and 3. dataMakeup must not return
            // null here.
            data.setIndexOfCurPage(i + 1);
            datalist.add((T) data);
        }
        return datalist;
    }
}
