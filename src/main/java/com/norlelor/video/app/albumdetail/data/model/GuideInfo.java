package com.norlelor.video.app.albumdetail.data.model;

/**
 * Booking message and show time for an album.
 */
public class GuideInfo {
    public String guideMsg; // 预约消息
    public String showDay;
    public String showTime;
    public long guideTimestamp; // 预约时间戳

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("mGuideMsg = ")
             .append(guideMsg)
             .append(" ,mShowDay = ")
             .append(showDay)
             .append(" ,mShowTime = ")
             .append(showTime);
        return buffer.toString();
    }
}
