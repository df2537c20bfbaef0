package com.norlelor.video.lib.share.ifimpl.ucenter.account.vip;

/* shell */
public class VipApiHelper {
}
