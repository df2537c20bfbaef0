package com.melvirex.mqttv3;

public class MqttSecurityException
  extends MqttException
{
  /**
   * A fixed value keeps serialized instances readable after compatible class changes.
   */
  private static final long serialVersionUID = 300L;
  
  public MqttSecurityException(int reasonCode)
  {
    super(reasonCode);
  }
  
  public MqttSecurityException(Throwable cause)
  {
    super(cause);
  }
}
