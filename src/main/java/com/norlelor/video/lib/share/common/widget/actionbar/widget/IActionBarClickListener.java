package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * Each method is called when the matching action bar button is clicked.
 */
public interface IActionBarClickListener {
    void onClickGoldenVipBtn(String str, int i);

    void onClickHomeBtn(String str, int i);

    void onClickLoginBtn(String str, int i);

    void onClickRecordBtn(String str, int i);

    void onClickSearchBtn(String str, int i);

    void onClickVipBtn(String str, int i);
}
