package org.w3c.dom.events;

/**
 * JSR-226: receives events from an EventTarget.
 */
public interface EventListener {

    public void handleEvent(Event evt);
}
