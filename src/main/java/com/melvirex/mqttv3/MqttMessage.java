package com.melvirex.mqttv3;

/**
 * A message delivered by the MQTT client.
 */
public class MqttMessage {
}
