package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi;

/* shell */
public class AccountUtils {
}
