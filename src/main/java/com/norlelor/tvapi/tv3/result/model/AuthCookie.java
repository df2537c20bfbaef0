package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Plain serializable holder; both strings stay null until assigned.
 */
public class AuthCookie
  implements Serializable
{
  public String authToken;
  public String authcookie;
}
