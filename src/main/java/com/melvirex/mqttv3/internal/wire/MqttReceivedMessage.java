package com.melvirex.mqttv3.internal.wire;

import com.melvirex.mqttv3.MqttMessage;

/**
 * A message received from the broker.
 */
public class MqttReceivedMessage extends MqttMessage {
}
