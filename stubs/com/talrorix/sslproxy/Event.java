// Stand-in for the vendor's SSL proxy SDK (com.talrorix.sslproxy, native, not served): the events
// the proxy reports, with a JSON detail.
package com.talrorix.sslproxy;

public class Event {
    public enum EventType {
        START,
        ERROR
    }

    public interface EventStatusCallback {
        void onEvent(EventType eventType, String json);
    }
}
