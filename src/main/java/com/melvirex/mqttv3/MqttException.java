/*
 * An exception carrying an int reason code; one built from a cause gets code 0 and keeps the
 * cause.
 */
package com.melvirex.mqttv3;

/**
 * A failure of the MQTT client, with its reason code.
 */
public class MqttException extends Exception {
    private static final long serialVersionUID = 300L;

    private final int reasonCode;

    public MqttException(int reasonCode) {
        super("MQTT error " + reasonCode);
        this.reasonCode = reasonCode;
    }

    public MqttException(Throwable cause) {
        super(cause);
        this.reasonCode = 0;
    }
}
