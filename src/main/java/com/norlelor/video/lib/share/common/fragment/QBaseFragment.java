package com.norlelor.video.lib.share.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class QBaseFragment extends Fragment {
}
