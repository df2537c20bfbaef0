/*
 * Subclass of EventBusBuilder that only changes the type built; the package-private constructor
 * limits creation to the same package.
 */
package org.greenrobot.eventbus;

/**
 * Builds the EventMetro bus with the settings and indexes of EventBusBuilder.
 */
public class EventMetroBuilder extends EventBusBuilder {

    EventMetroBuilder() {
    }

    @Override
    public EventMetro build() {
        return new EventMetro(this);
    }
}
