package com.lge.svg;

/**
 * Parent class for classes that represent native SVG engine objects.
 * 
 */
abstract class BindNativeClass {

	/**
	 * Klass descriptor for the native code.
	 */
	private final int nativeHandle;

	/**
	 * Creates new class with given native descriptor.
	 * 
	 * @param nativeHandle
	 *            native code Klass descriptor
	 */
	protected BindNativeClass(int nativeHandle) {
		// The handle is fixed for the object's life. EventTargetImpl treats 0 as having no native
		// counterpart.
		this.nativeHandle = nativeHandle;
	}

	/**
	 * Returns native code Klass descriptor.
	 * 
	 * @return native code Klass descriptor
	 */
	public final int getNativeHandle() {
		return nativeHandle;
	}

}
