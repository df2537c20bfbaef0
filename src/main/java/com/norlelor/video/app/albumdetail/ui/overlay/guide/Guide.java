package com.norlelor.video.app.albumdetail.ui.overlay.guide;

import android.view.View;

import com.norlelor.video.lib.share.common.widget.PopupHelper;

/**
 * A popup hint with persisted click and show counts. GuideManager uses getName to identify it and
 * treats equal names as the same guide.
 */
public interface Guide {
    /**
     * 记录点击该引导后触发的操作
     */
    void recordClick();

    /**
     * 获取对应的触发操作的点击次数
     *
     * @return 点击次数
     */
    int getClickCount();

    /**
     * 获取这条引导已经展示的次数
     *
     * @return 展示次数
     */
    int getShowTimes();

    /**
     * 判断是否该这条引导出现
     *
     * @return 应该出现返回true，不应该返回false
     */
    boolean shouldShow();

    void showDropDown(PopupHelper.OnShowListener onShowListener, View anchor,
                      int xoff, int yoff);

    void dismiss();

    void showDropDownCenter(PopupHelper.OnShowListener listener, View anchor,
                            int xoff, int yoff);

    String getName();

    /**
     * 返回当前引导的引导页面是否在展示 展示返回true
     *
     * @return true 展示 false未展示
     */
    boolean isWindowShowing();
}
