package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight;

/**
 * Event (posted sticky on ExtendDataBus) that the user's VIP rights may have changed, e.g. after
 * a web page wrote new VIP or user info; holders of VIP state reload it.
 */
public class VipRightPlaceholder {
}
