package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.sdk.player.AIDataError;
import com.norlelor.sdk.player.AIRecognizeGuide;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches guide types 1 and 2 through DataManager and maps them to the person or goods resType.
 */
public class GuideOldRequestJob extends JobResult<List<GuideBean>> {
    private final String personResType;
    private final String goodsResType;
    private final String qipuId;
    private final String tag;

    public GuideOldRequestJob(String qipuId, String personResType, String goodsResType) {
        super("AIGuideOldRequestJob", new CopyOnWriteArrayList());
        this.tag = "AIGuideOldRequestJob@" + Integer.toHexString(hashCode());
        LogUtils.d(this.tag, "AIGuideOldRequestJob() personResType=", personResType, ", goodsResType=", goodsResType);
        this.personResType = personResType;
        this.goodsResType = goodsResType;
        this.qipuId = qipuId;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        List<Integer> requestTypes = new ArrayList();
        // Types 1 and 2 match the switch below: 1 maps to personResType and 2 maps to
        // goodsResType.
        requestTypes.add(Integer.valueOf(1));
        requestTypes.add(Integer.valueOf(2));
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager != null) {
            dataManager.fetchAIRecognizeGuideList(StringUtil.parseLong(this.qipuId), requestTypes, new DataManager.OnAIRecognizeGuideListFetchedListener() {
                @Override
                public void onDataReady(List<AIRecognizeGuide> aiRecognizeGuides) {
                    List<GuideBean> beans = new ArrayList();
                    for (AIRecognizeGuide aiRecognizeGuide : aiRecognizeGuides) {
                        GuideBean bean = new GuideBean();
                        bean.setResId(aiRecognizeGuide.getQipuId());
                        bean.setBeginMilli(GuideOldRequestJob.this.parseTimeToMillis(aiRecognizeGuide.getStartTime()));
                        bean.setEndMilli(GuideOldRequestJob.this.parseTimeToMillis(aiRecognizeGuide.getEndTime()));
                        switch (aiRecognizeGuide.getType()) {
                            case 1:
                                bean.setResType(GuideOldRequestJob.this.personResType);
                                break;
                            case 2:
                                bean.setResType(GuideOldRequestJob.this.goodsResType);
                                break;
                            // An unknown type still adds the bean, with resType left unset.
                            default:
                                LogUtils.e(GuideOldRequestJob.this.tag, "onDataReady unknown type=", Integer.valueOf(aiRecognizeGuide.getType()));
                                break;
                        }
                        // The first four head position values are read as Double and truncated to
                        // int.
                        int[] position = new int[4];
                        for (int i = 0; i < 4; i++) {
                            position[i] = aiRecognizeGuide.getHeadPosition().get(i).intValue();
                        }
                        bean.setAxis(position);
                        beans.add(bean);
                        LogUtils.d(GuideOldRequestJob.this.tag, "onDataReady guideBean=", bean);
                    }
                    ((List) GuideOldRequestJob.this.getData()).addAll(beans);
                    GuideOldRequestJob.this.notifyJobSuccess(cancelable);
                }

                @Override
                public void onFailed(AIDataError aiDataError) {
                    LogUtils.e(GuideOldRequestJob.this.tag, "onFailed aiDataError=" + aiDataError);
                    GuideOldRequestJob.this.notifyJobFail(cancelable, null);
                }
            });
        }
    }

    // "seconds.fraction" to milliseconds, the fraction padded to three digits
    private int parseTimeToMillis(String time) {
        // Examples: "12.5" gives 12000 + 500 = 12500. "12.34567" gives 12345. "7" gives 7000.
        // Null, or more than one dot, gives 0.
        int i = 0;
        if (time != null) {
            // split takes a regex, so the dot is put in brackets.
            String[] values = time.split("[.]");
            if (values.length == 2) {
                values[1] = values[1] + "000";
                i = (Integer.parseInt(values[0]) * 1000) + Integer.parseInt(values[1].substring(0, 3));
            } else if (values.length == 1) {
                i = Integer.parseInt(values[0]) * 1000;
            }
        }
        return i;
    }
}
