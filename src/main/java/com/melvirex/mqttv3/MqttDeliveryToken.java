package com.melvirex.mqttv3;

/**
 * MQTT消息发送令牌接口，用户使用此接口发送消息后，可用于检测消息是否发送成功
*/
public abstract interface MqttDeliveryToken
{
  
  /**
   * 获取发送的消息
  */
  public abstract MqttMessage getMessage();
  
  /**
   * 询问消息是否已经发送完成
  */
  public abstract boolean isComplete();
  
  /**
   * 阻塞直到消息完成传送
  */
  public abstract void waitForCompletion()
    throws MqttException;
  
  /**
   * 最多阻塞指定时长等待消息完成传送
  */
  public abstract void waitForCompletion(long timeout)
    throws MqttException;
}
