package org.w3c.dom.events;

/**
 * JSR-226: a node that listeners can be registered on.
 */
public interface EventTarget {

    public void addEventListener(String type, EventListener listener, boolean useCapture);

    public void removeEventListener(String type, EventListener listener, boolean useCapture);
}
