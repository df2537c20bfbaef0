package com.norlelor.video.lib.share.ifimpl.api.model;

public class AgedModeConstants
{
  public static final String AGED_LEAD_CHANNEL = "AgedLeadChannel";
  public static final int ABTEST_AGED_LEAD_GROUP_A = 0;
  public static final int ABTEST_AGED_LEAD_GROUP_B = 1;
  /**
   * -1 means no group, kept apart from groups 0 and 1.
   */
  public static final int ABTEST_AGED_LEAD_GROUP_NONE = -1;
}
