package com.norlelor.video.lib.share.ifimpl.api.model;

public class InterRecomConstants
{
  /**
   * Adding the suffix 1, 2 or 3 gives the episode, film and variety keys.
   */
  public static final String KEY_INTER_RECOM = "contvvtype";
  public static final String KEY_INTER_RECOM_EPISODE = "contvvtype1";
  public static final String KEY_INTER_RECOM_FILM = "contvvtype2";
  public static final String KEY_INTER_RECOM_VARIETY = "contvvtype3";
  /**
   * Group numbers start at 0.
   */
  public static final int ABTEST_INTER_RECOM_GROUP_A = 0;
  public static final int ABTEST_INTER_RECOM_GROUP_B = 1;
  public static final int ABTEST_INTER_RECOM_GROUP_C = 2;
}
