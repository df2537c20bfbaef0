package com.melvirex.mqttv3;

/**
 * A message as the client's store keeps it.
 */
public interface MqttPersistable {
}
