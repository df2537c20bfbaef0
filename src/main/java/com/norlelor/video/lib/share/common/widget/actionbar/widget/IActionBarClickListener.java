package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * Each method is called when the matching action bar button is clicked.
 */
public interface IActionBarClickListener {
    void onClickGoldenVipBtn(String text, int position);

    void onClickHomeBtn(String text, int position);

    void onClickLoginBtn(String text, int position);

    void onClickRecordBtn(String text, int position);

    void onClickSearchBtn(String text, int position);

    void onClickVipBtn(String text, int position);
}
