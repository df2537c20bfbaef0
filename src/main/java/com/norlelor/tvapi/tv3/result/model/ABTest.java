package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Plain serializable holder; fields keep whatever values are assigned, unchecked.
 */
public class ABTest
  implements Serializable
{
  public int group;
  public boolean match;
  public String type;
}
