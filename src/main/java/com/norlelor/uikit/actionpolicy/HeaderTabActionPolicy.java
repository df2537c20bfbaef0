/*
 * Callback pair for a header's tab row, reporting the tab index on focus and on click.
 */
package com.norlelor.uikit.actionpolicy;

/**
 * Told when a tab of a card header's tab row is selected (focused) or clicked.
 */
public interface HeaderTabActionPolicy {

    void onTabSelected(int index);

    void onTabClicked(int index);
}
