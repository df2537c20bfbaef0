/*
 * Holds only the nested callback interface; the outer class has no fields or methods.
 */
package com.norlelor.video.app.player.inspectcap;

/**
 * The player library page's parts that its option rows (ui.widget.LibraryItemView) use: the
 * callback a row tells when its option changes.
 */
public class PlayerLibraryActivity {
    public interface OptionChangedCallback {
        void onOptionChanged(String tag, String option);
    }
}
