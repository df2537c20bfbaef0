package com.norlelor.video.lib.share.data.vipuser;

/* shell */
public class VipUserResult {
}
