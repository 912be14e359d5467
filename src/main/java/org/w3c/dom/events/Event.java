package org.w3c.dom.events;

/**
 * JSR-226: an event delivered to listeners.
 */
public interface Event {

    public EventTarget getCurrentTarget();

    public String getType();
}
