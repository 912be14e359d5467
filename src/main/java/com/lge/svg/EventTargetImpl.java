/*
 * Gives native-backed DOM objects per-instance event listeners, stored as a table from event type
 * to a Vector of listeners. Only bubbling listeners are supported. Dispatch by type index first
 * notifies the native engine, then walks from an element up through its parents, firing each
 * node's listeners for the event type. Registration and the snapshot taken for firing lock on the
 * instance, so listeners may be added or removed while an event is being delivered.
 */
package com.lge.svg;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Base class for DOM objects backed by native engine objects.
 * 
 * <p>
 * The class implements the <code>EventTarget</code> interface to
 * support DOM event generation and handling.
 * </p>
 */
public abstract class EventTargetImpl extends BindNativeClass implements
		EventTarget {

	/**
	 * Creates the base.
	 * 
	 * @param id
	 *            the native handle of the DOM instance
	 */
	protected EventTargetImpl(int id) {
		super(id);
	}

	// EventTarget members

	public void addEventListener(String name, EventListener handler,
			boolean capturePhase) {
		// Capture-phase registration is always refused, since dispatch only walks upward.
		if (capturePhase) {
			throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
		}
		if (name == null || handler == null) {
			throw new NullPointerException();
		}
		Vector handlers = null;
		synchronized (this) {
			if (listenersTable == null) {
				listenersTable = new Hashtable();
			} else {
				handlers = (Vector) listenersTable.get(name);
			}
			if (handlers == null) {
				handlers = new Vector(1);
				listenersTable.put(name, handlers);
			} else if (handlers.contains(handler)) {
				return;
			}
			handlers.addElement(handler);
		}
	}

	public void removeEventListener(String name, EventListener handler,
			boolean capturePhase) {
		if (capturePhase) {
			throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
		}
		if (name == null || handler == null) {
			throw new NullPointerException();
		}
		// Before any listener is added the table is null, so removal returns without locking.
		if (listenersTable == null) {
			return;
		}

		synchronized (this) {
			Vector handlers = (Vector) listenersTable.get(name);
			if (handlers == null) {
				return;
			}
			int i = handlers.indexOf(handler, 0);
			if (i < 0) {
				return;
			}
			handlers.removeElementAt(i);
		}
	}

	/**
	 * 
	 * @param type
	 *            DOM Event type index
	 */
	void dispatchEvent(int type) {
		// type indexes DOM_EVENT_NAMES, so for example 3 dispatches "click". The native engine is
		// only notified when this object has a nonzero handle.
		if (getNativeHandle() != 0) {
			notifyDOMEventToNative0(type, getNativeHandle());
		}
		dispatchEvent(new SVGEvent(DOM_EVENT_NAMES[type], this));
	}

	/**
	 * Dispatches given event.
	 * 
	 * @param event
	 *            event to dispatch
	 * @return always false
	 */
	boolean dispatchEvent(SVGEvent event) {
		if (this instanceof SVGElementImpl) {
			// Every ancestor up to the one whose parent is null gets the event in turn, with
			// currentTarget set to that node. After the walk, currentTarget is reset to this
			// element.
			for (SVGElementImpl curTarget = (SVGElementImpl) this; curTarget != null; curTarget = (SVGElementImpl) curTarget
					.getParentNode()) {
				event.currentTarget = curTarget;
				curTarget.fireListeners(event);
			}
			event.currentTarget = this;
		} else {
			fireListeners(event);
		}
		return false;
	}

	void fireListeners(Event e) {
		String typestr = e.getType();
		// An event with a null or empty type is rejected before any lookup.
		if (typestr == null || typestr.equals("")) {
			throw new IllegalStateException();
		}
		if (listenersTable == null) {
			return;
		}
		Vector handlers = (Vector) listenersTable.get(typestr);
		if (handlers == null) {
			return;
		}

		EventListener[] listeners;
		// The listeners are copied under the lock so they can change their registrations during
		// delivery. The contains check skips any listener removed before its turn. Delivery runs
		// from the last registered listener to the first.
		synchronized (this) {
			listeners = new EventListener[handlers.size()];
			handlers.copyInto(listeners);
		}
		for (int i = listeners.length - 1; i >= 0; i--) {
			EventListener currLsn = listeners[i];
			if (handlers.contains(currLsn)) {
				currLsn.handleEvent(e);
			}
		}
	}

	public static final String[] DOM_EVENT_NAMES = {
	"DOMFocusIn", "DOMFocusOut", "DOMActivate", "click", };

	private Hashtable listenersTable;

	private static native void notifyDOMEventToNative0(int type, int el);

}
