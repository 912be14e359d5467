package com.lge.svg;

import org.w3c.dom.svg.SVGAnimationElement;

/**
 * Parent class for all implementations of SVG Animation elements.
 * 
 * 
 */
public class SVGAnimationElementImpl extends SVGElementImpl implements
		SVGAnimationElement {

	/**
	 * Creates new SVGElement object that has given native code Klass
	 * descriptor.
	 * 
	 * @param nativeHandle
	 *            native code Klass descriptor
	 */
	protected SVGAnimationElementImpl(int nativeHandle, DocumentImpl owner) {
		// DocumentImpl builds this wrapper when the native engine reports runtime class id 4 for a
		// handle.
		super(nativeHandle, owner);
	}

	native private void finalize_2();

	public native void beginElementAt(float offset);

	public native void endElementAt(float offset);
}
