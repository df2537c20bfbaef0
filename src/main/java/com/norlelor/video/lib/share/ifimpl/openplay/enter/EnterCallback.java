package com.norlelor.video.lib.share.ifimpl.openplay.enter;

import com.norlelor.video.lib.share.ifimpl.openplay.enter.model.EnterInfo;

/**
 * <p>
 *     进入回调。
 * </p>
 */
public interface EnterCallback {

    /**
     * 当前数据解析后回调。
     *
     * @param info 待进入的数据
     * @return true：跳转进入；false：不进入。
     */
    boolean shouldNavigate(EnterInfo info);

    /**
     * 成功回调
     */
    void onSuccess(EnterInfo info);

    /**
     * 失败回调
     * @param e 错误信息
     */
    void onError(EnterException e);
}
