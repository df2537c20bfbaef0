package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

/**
 * The page a login opened for activation (enter types 7 and 14, while the vip manager asks for the
 * activation page) starts with: activation needs a signed-in account, so it is the phone login
 * page.
 */
public class ActivationFragment extends LoginPhoneFragment {
}
