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

  public ApiException(String paramString)
  {
    super(paramString);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
  }

  public ApiException(String paramString1, String paramString2)
  {
    super(paramString1);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = paramString2;
  }

  /**
   * Argument order is message, code, httpCode, url. The url argument overwrites the "" set above.
   */
  public ApiException(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    super(paramString1);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = paramString2;
    this.httpCode = paramString3;
    this.url = paramString4;
  }

  /**
   * Same order as the four-argument form, with the exception class name added in fifth place.
   */
  public ApiException(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    super(paramString1);
    this.code2 = "";
    this.detailMessage = "";
    this.apiName = "";
    this.url = "";
    this.exceptionClassName = "";
    this.parseTime = 0;
    this.code = paramString2;
    this.httpCode = paramString3;
    this.url = paramString4;
    this.exceptionClassName = paramString5;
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

  public void setApiName(String paramString)
  {
    this.apiName = paramString;
  }

  public void setCode2(String paramString)
  {
    this.code2 = paramString;
  }

  public void setDetailMessage(String paramString)
  {
    this.detailMessage = paramString;
  }

  public void setParseTime(int paramInt)
  {
    this.parseTime = paramInt;
  }

  /**
   * Null or empty input leaves the current value unchanged. Elements are copied into a new list,
   * so later changes to the caller's list do not show here. A null element throws
   * NullPointerException on unboxing.
   */
  public void setRequestTimes(List<Integer> paramList)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      int i = paramList.size();
      ArrayList localArrayList = new ArrayList(i);
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
        localArrayList.add(Integer.valueOf(((Integer)localIterator.next()).intValue()));
      this.requestTimes = localArrayList;
    }
  }
}
