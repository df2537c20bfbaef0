package com.norlelor.video.share.player.framework.event;

public final class OnNotifyPlayerEvent {

    private NotifyPlayerEvent notifyPlayerEvent;

    public OnNotifyPlayerEvent(NotifyPlayerEvent event) {
        notifyPlayerEvent = event;
    }

    @Override
    public String toString() {
        return "OnNotifyPlayerEvent{" + "mNotifyPlayerEvent=" + notifyPlayerEvent + "}";
    }

    /**
     * Static, so it can be built without an outer instance. Unlike the other payloads here it is
     * mutable, and a change through its setters is seen by every holder.
     */
    public static class NotifyPlayerEvent {

        private String event;
        private Object value;

        public NotifyPlayerEvent(String event, Object value) {

            this.event = event;
            this.value = value;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "NotifyPlayerEvent{" + "mEvent=" + event + "mValue=" + value + "}";
        }
    }
}
