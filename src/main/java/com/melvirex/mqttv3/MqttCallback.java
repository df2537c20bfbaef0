package com.melvirex.mqttv3;

import com.melvirex.mqttv3.internal.wire.MqttReceivedMessage;

/**
 * Receives three events: lost connection, completed delivery and arriving messages.
 */
public interface MqttCallback
{
  public abstract void connectionLost(Throwable cause);
  
  public abstract void deliveryComplete(MqttDeliveryToken token);
  
  public abstract void messageArrived(MqttTopic topic, MqttReceivedMessage message);
}
