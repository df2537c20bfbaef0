package com.norlelor.video.app.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.app.player.utils.a.SharedPreferencesHelper;
import com.gitvfoxconn.video.R;

/**
 * Inflates a settings layout and saves each visible Spinner position and CheckBox state in
 * settingsStore, keyed by the view's resource id. Views tagged tag_ignore_save, and everything
 * under an invisible container, are skipped by every walk below.
 */
public class PlayerOptionsFragment extends Fragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private SharedPreferencesHelper settingsStore = null;
    private View rootView = null;
    private int layoutId;
    private OptionsCallback callback;

    // Number of initial spinner selection events to ignore after attaching listeners
    private int pendingSpinnerEvents = 0;

    /* views */
    private Spinner codecTypeSpinner = null;
    private Spinner hdrSpinner = null;
    private Spinner dolbyVisionSpinner = null;

    /**
     * Walks the view tree depth-first, in the same order and with the same skip rules as
     * restoreViewState, so only views that get a listener are restored.
     */
    private void attachListeners(View container) {
        // TAG_IGNORE_SAVE
        if (container.getTag() != null && container.getTag().toString().equals(this.getString(R.string.tag_ignore_save))) {
            return;
        } else if (container.getVisibility() != View.VISIBLE) {
            return;
        } else if (container instanceof Spinner) {
            // One shared counter, not one per spinner. Any spinner's next selection event uses up
            // a count, whichever spinner raised it.
            pendingSpinnerEvents++;
            ((Spinner) container).setOnItemSelectedListener(this);
        } else if (container instanceof CheckBox) {
            ((CheckBox) container).setOnCheckedChangeListener(this);
        } else if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;

            for (int i = 0; i < group.getChildCount(); i++) {
                attachListeners(group.getChildAt(i));
            }
        }
    }

    /**
     * Nothing stored means position 0 or unchecked.
     */
    private void restoreViewState(View container) {
        // TAG_IGNORE_SAVE
        if (container.getTag() != null && container.getTag().toString().equals(this.getString(R.string.tag_ignore_save))) {
            return;
        } else if (container.getVisibility() != View.VISIBLE) {
            return;
        } else if (container instanceof Spinner) {
            ((Spinner) container).setSelection(settingsStore.getIntByResId(container.getId(), 0));
        } else if (container instanceof CheckBox) {
            ((CheckBox) container).setChecked(settingsStore.getBooleanByResId(container.getId(), false));
        } else if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;

            for (int i = 0; i < group.getChildCount(); i++) {
                restoreViewState(group.getChildAt(i));
            }
        }
    }

    public interface OptionsCallback {
    }

    /**
     * The store is held only in a field, not in the arguments bundle. A fragment re-created by the
     * framework must get setSettingsStore before its view is built.
     */
    public static PlayerOptionsFragment newInstance(int layoutId, SharedPreferencesHelper store) {
        PlayerOptionsFragment f = new PlayerOptionsFragment();
        f.setSettingsStore(store);

        Bundle args = new Bundle();
        args.putInt("layout_id", layoutId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, layoutId stays 0.
        if (getArguments() != null) {
            layoutId = getArguments().getInt("layout_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so listeners and restored values
        // are set up only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
            // Listeners go on before the restore. Restored spinner selections then arrive in
            // onItemSelected while pendingSpinnerEvents can still absorb them. Restoring a
            // CheckBox writes the same value back.
            attachListeners(rootView);
            restoreViewState(rootView);

            // applyDependencies relies on these three spinners existing in the layout.
            codecTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_codec_type);
            hdrSpinner = (Spinner) rootView.findViewById(R.id.sp_support_hdr10);
            dolbyVisionSpinner = (Spinner) rootView.findViewById(R.id.sp_support_dolby_vision);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public void setSettingsStore(SharedPreferencesHelper store) {
        settingsStore = store;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("SPPlayerOptionsFragment", "onItemSelected");
        final View container = parent;

        // Absorbs the selection events counted in attachListeners, so they are not saved as user
        // choices.
        if (pendingSpinnerEvents > 0) {
            pendingSpinnerEvents--;
            return;
        }

        if (container.getTag() != null && container.getTag().toString().equals(this.getString(R.string.tag_ignore_save))) {
            return;
        } else if (container.getVisibility() != View.VISIBLE) {
            return;
        } else {
            // Runs before saving. The setSelection calls inside raise their own selection events,
            // and those events save the other spinners.
            applyDependencies(parent, view, position, id);

            Spinner spinner = (Spinner) container;
            LogUtils.d("SPPlayerOptionsFragment", "onItemSelected spinner key: ", this.getResources().getResourceEntryName(spinner.getId()),
                " value: ", position, " saved in : ", settingsStore.getName());
            settingsStore.setIntOrRemoveByResId(spinner.getId(), position);
            return;
        }
    }

    /**
     * Codec at position 1 resets HDR and Dolby Vision to 0. HDR or Dolby Vision at position 1
     * forces codec to 2. Codec at 2 triggers no reset, so the two rules cannot bounce back and
     * forth.
     */
    public void applyDependencies(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;

        if (codecTypeSpinner.getId() == spinner.getId()) {
            if (position == 1) {
                hdrSpinner.setSelection(0);
                dolbyVisionSpinner.setSelection(0);
            }
        } else if (spinner.getId() == hdrSpinner.getId() || spinner.getId() == dolbyVisionSpinner.getId()) {
            if (position == 1) {
                codecTypeSpinner.setSelection(2);
            } else {
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing intentionally
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.d("SPPlayerOptionsFragment", "onCheckedChanged");
        // Unlike the spinner path, checkboxes are saved regardless of visibility.
        if (buttonView.getTag() != null && buttonView.getTag().toString().equals(this.getString(R.string.tag_ignore_save)))
            return;
        LogUtils.d("SPPlayerOptionsFragment", "onCheckedChanged checkbox key: ",
                this.getResources().getResourceEntryName(buttonView.getId()), " value: ", isChecked, " saved in : ", settingsStore.getName());
        settingsStore.putBooleanByResId(buttonView.getId(), isChecked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the kept view from its old parent so the next onCreateView can attach it again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
