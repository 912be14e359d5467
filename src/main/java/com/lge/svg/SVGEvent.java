/*
 * Base event for SVGEventThread's queue: it holds a type and a target, a next link, and a
 * processed flag that invokeAndWait waits on; dispatch does nothing unless a subclass overrides
 * it.
 */
package com.lge.svg;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

public class SVGEvent implements Event {

    private String type;
    EventTarget  currentTarget;

    SVGEvent     next                = null;
    boolean      processed           = false;

    SVGEvent(String type, EventTarget currentTarget) {
        this.type = type;
        this.currentTarget = currentTarget;
    }

    public EventTarget getCurrentTarget() {
        return currentTarget;
    }

    public String getType() {
        return type;
    }

    // subclasses perform the event's work here
    void dispatch() {
    }
}
