package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Plain holder; both fields stay null until assigned.
 */
public class Operations
  implements Serializable
{
  public String houyi_person_promotion_text;
  public String pid;
}
