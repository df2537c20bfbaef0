package com.norlelor.video.lib.share.data.star;

/* shell */
public class FollowStarInfoModel {
}
