/*
 * Wraps a Runnable as a targetless "user" event, whose dispatch() runs it.
 */
package com.lge.svg;

public class RunnableEvent extends SVGEvent {
	Runnable handler;

	RunnableEvent(Runnable handler) {
		super("user", null);
		this.handler = handler;
	}

	void dispatch() {
		handler.run();
	}
}
