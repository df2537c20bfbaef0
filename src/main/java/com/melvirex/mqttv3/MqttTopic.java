package com.melvirex.mqttv3;

/**
 * The topic a message was published on.
 */
public class MqttTopic {
}
