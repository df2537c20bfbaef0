package com.norlelor.video.lib.share.uikit2.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.ListContract.ListDataSource;
import com.norlelor.video.lib.share.uikit2.contract.ListContract.ListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Item listing VIP benefits read from the model data.
 */
public class VipBenefitItem extends Item implements ListPresenter {
    private final String tag;
    private ListDataSource dataSource;
    private BenefitList benefitList;

    public VipBenefitItem() {
        // The identity hash tells instances apart in the logs.
        tag = "VipBenefitItem@" + Integer.toHexString(hashCode());
        benefitList = new BenefitList();
    }

    @Override
    public void setModel(ItemInfoModel model) {
        super.setModel(model);
        // Reloads on every setModel, so the benefit list always reflects the latest model.
        loadBenefits(model);
    }

    @Override
    public void bindData(ListDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The title slot carries the background picture and the subtitle slot carries the theme.
     */
    @Override
    public String getTitle() {
        return benefitList.bgPic;
    }

    @Override
    public String getSubTitle() {
        return getTheme();
    }

    @Override
    public int getType() {
        return 286;
    }

    @Override
    public boolean invalid() {
        if (getModel() == null) {
            return super.invalid();
        }

        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        // Invalid only when logged out and the model is flagged as disabled without login. With no
        // model, the base rule applies.
        return !isLogin && getModel().isDisableInNoLogin();
    }

    @Override
    public int getItemCount() {
        return benefitList.benefits.size();
    }

    private void loadBenefits(ItemInfoModel model) {
        benefitList.reset();

        if (model == null) {
            return;
        }

        JSONObject data = model.getData();
        if (data == null) {
            return;
        }

        benefitList.bgPic = data.getString("benefitBgPic");
        // Reads at most 20 indexed entries, benefitTitle0 through benefitTitle19. The loop stops
        // at the first index whose four fields are all empty, so any entries after a gap are
        // ignored.
        for (int i = 0; i < 20; i++) {
            String title = data.getString("benefitTitle" + i);
            String subTitle = data.getString("benefitSubTitle" + i);
            String itemTitle = data.getString("benefitItemTitle" + i);
            String pic = data.getString("benefitPic" + i);

            LogUtils.d(tag, "initData: index=", i, " itemTitleStr=", itemTitle);
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)
                    && TextUtils.isEmpty(itemTitle) && TextUtils.isEmpty(pic)) {
                break;
            }

            BenefitData newBenefit = new BenefitData();
            newBenefit.title = title;
            newBenefit.subTitle = subTitle;
            newBenefit.itemTitle = itemTitle;
            newBenefit.pic = pic;
            benefitList.addBenefit(newBenefit);
        }
    }

    @Override
    public BenefitData getCurrentItem() {
        BenefitData item = null;
        List<BenefitData> data = benefitList.benefits;

        if (!data.isEmpty()) {
            try {
                // Always the first entry, or null when the list is empty.
                item = data.get(0);
            } catch (IndexOutOfBoundsException e) {
                LogUtils.e(tag, "getFirstIndexData error", e);
            }
        }
        return item;
    }

    @Override
    public BenefitData getItem(int raw) {
        if (raw < 0) {
            return null;
        }
        BenefitData item = null;
        List<BenefitData> data = benefitList.benefits;

        int size = data.size();
        if (size == 0) {
            return null;
        }

        // Indexes wrap cyclically. For example, size 3 and raw 7 give index 1. A negative raw
        // returns null.
        int index = raw % size;
        try {
            item = data.get(index);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(tag, "getDataByCycleIndex error: index=", index, e);
        }
        return item;
    }

    public static class BenefitList {
        String bgPic;
        final List<BenefitData> benefits;

        public BenefitList() {
            benefits = new ArrayList<>();
        }

        /**
         * Clears the entries but not bgPic. A null model or null data therefore leaves the
         * previous background picture in place.
         */
        void reset() {
            benefits.clear();
        }

        void addBenefit(BenefitData data) {
            benefits.add(data);
        }
    }

    public static class BenefitData {
        String title;
        String subTitle;
        String pic;
        String itemTitle;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getPic() {
            return pic;
        }
    }
}
