package com.norlelor.video.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Carries failure details for an API call. Every string field starts as "" rather than null. The
 * exception is requestTimes, which stays null until set with a non-empty list.
 */
public class ApiException
  extends Exception
{
  private static final long serialVersionUID = 1L;
  private String apiName;
  private String code = "";
  private String code2;
  private String detailMessage;
  private String exceptionClassName;
  private String httpCode = "";
  private int parseTime;
  private List<Integer> requestTimes;
  private String url;

  public ApiException(String message)
  {
    super(message);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
  }

  public ApiException(String message, String code)
  {
    super(message);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = code;
  }

  /**
   * Argument order is message, code, httpCode, url. The url argument overwrites the "" set above.
   */
  public ApiException(String message, String code, String httpCode, String url)
  {
    super(message);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = code;
    this.httpCode = httpCode;
    this.url = url;
  }

  /**
   * Same order as the four-argument form, with the exception class name added in fifth place.
   */
  public ApiException(String message, String code, String httpCode, String url, String exceptionClassName)
  {
    super(message);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = code;
    this.httpCode = httpCode;
    this.url = url;
    this.exceptionClassName = exceptionClassName;
  }

  public String getApiName()
  {
    return this.apiName;
  }

  public String getCode()
  {
    return this.code;
  }

  public String getCode2()
  {
    return this.code2;
  }

  public String getDetailMessage()
  {
    return this.detailMessage;
  }

  public String getExceptionClassName()
  {
    return this.exceptionClassName;
  }

  public String getHttpCode()
  {
    return this.httpCode;
  }

  public int getParseTime()
  {
    return this.parseTime;
  }

  public List<Integer> getRequestTimes()
  {
    return this.requestTimes;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setApiName(String apiName)
  {
    this.apiName = apiName;
  }

  public void setCode2(String code2)
  {
    this.code2 = code2;
  }

  public void setDetailMessage(String detailMessage)
  {
    this.detailMessage = detailMessage;
  }

  public void setParseTime(int parseTime)
  {
    this.parseTime = parseTime;
  }

  /**
   * Null or empty input leaves the current value unchanged. Elements are copied into a new list,
   * so later changes to the caller's list do not show here. A null element throws
   * NullPointerException on unboxing.
   */
  public void setRequestTimes(List<Integer> requestTimes)
  {
    if ((requestTimes != null) && (requestTimes.size() > 0))
    {
      int size = requestTimes.size();
      ArrayList copy = new ArrayList(size);
      Iterator iterator = requestTimes.iterator();
      while (iterator.hasNext())
        copy.add(Integer.valueOf(((Integer)iterator.next()).intValue()));
      this.requestTimes = copy;
    }
  }
}
