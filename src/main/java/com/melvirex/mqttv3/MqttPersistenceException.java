/*
 * A store failure that takes only a reason code, which it passes on to MqttException.
 */
package com.melvirex.mqttv3;

/**
 * A failure of the client's message store.
 */
public class MqttPersistenceException extends MqttException {
    private static final long serialVersionUID = 300L;

    public MqttPersistenceException(int reasonCode) {
        super(reasonCode);
    }
}
