package com.norlelor.video.lib.share.ifimpl.account;

/* shell */
public class AccountLoginHelper {
}
