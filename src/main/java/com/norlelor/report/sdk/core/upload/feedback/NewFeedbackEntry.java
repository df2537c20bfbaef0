/*
 * Lists the places feedback can be opened from, each with the short name that toString returns;
 * FeedbackRequest stores that name as entranceId. The constant names are used as they stand and
 * differ from their short names in places, for example NETDIAGNOSE_FEEDBACK gives
 * "diagnose_feedback".
 */
package com.norlelor.report.sdk.core.upload.feedback;

public enum NewFeedbackEntry {
	PAGE_POP_UP("page_pop_up"),
	PLAYER_POP_UP("player_pop_up"),
	MENU_FEEDBACK("menu_feedback"),
	CLICK_FEEDBACK("click_feedback"),
	ADDTIONAL_FEEDBACK("additional_feedback"),
	NETDIAGNOSE_FEEDBACK("diagnose_feedback"),
	SUGGEST_FEEDBACK("suggest_feedback"),
	PAGE_POP_UP_CHILD("page_pop_up_child"),
	PLAYER_POP_UP_CHILD("player_pop_up_child"),
	MENU_FEEDBACK_CHILD("menu_feedback_child"),
	CLICK_FEEDBACK_CHILD("click_feedback_child"),
	ADDTIONAL_FEEDBACK_CHILD("additional_feedback_child"),
	NETDIAGNOSE_FEEDBACK_CHILD("diagnose_feedback_child"),
	SUGGEST_FEEDBACK_CHILD("suggest_feedback_child");

	private final String mShortName;

	private NewFeedbackEntry(String shortName)
	{
		mShortName = shortName;
	}

	@Override
	public final String toString()
	{
		return mShortName;
	}
}
