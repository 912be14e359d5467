/*
 * Wraps a native SVG document handle and hands out Java element objects for native element
 * handles. Documents come from an empty native document or from a whole input stream parsed
 * natively, with a native result of 0 meaning failure. Element lookups, creation and hit tests all
 * go through makeElementInstance. It reuses one Java object per native handle while that object is
 * reachable, caching them as weak references in idToElement, while the root element is also held
 * strongly in rootElement. Resources fetched for the document are decoded into ARGB pixels and
 * passed to native code.
 */
package com.lge.svg;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The <code>Document</code> interface represents the entire svg content. */
public class DocumentImpl extends BindNativeClass implements Document {

    public static final String SVG_NAMESPACE_URI = "http://www.w3.org/2000/svg";

    static DocumentImpl createEmpty(SVGImageImpl si) {
	System.gc();
	int doc = createEmpty0();
	// A native result of 0 gives null here, whereas createFrom throws IOException for the same
	// case.
	return doc == 0 ? null : new DocumentImpl(doc, si);
    }

    static DocumentImpl createFrom(InputStream strm, SVGImageImpl si,
	    String baseUrl) throws IOException {
	ByteArrayOS baos = new ByteArrayOS(4096);
	byte[] minibuf = new byte[4096];
	// The whole stream is read in 4096-byte chunks until read returns 0 or -1. The internal buffer
	// is then passed with size(), because it can be longer than the bytes written.
	for (int numread = strm.read(minibuf); numread > 0; numread = strm
		.read(minibuf)) {
	    baos.write(minibuf, 0, numread);
	}
	System.gc();
	int doch = createFrom0(baos.getBufferDangerous(), baos.size(), baseUrl);
	if (doch == 0) {
	    throw new IOException();
	}
	return new DocumentImpl(doch, si);
    }

    private SVGImageImpl owner;

    private DocumentImpl(int klassDescr, SVGImageImpl si) {
	super(klassDescr);
	owner = si;
    }

    SVGImageImpl getOwner() {
	return owner;
    }

    // Node members

    public String getNamespaceURI() {
	// The document is the tree root, so it has no namespace, local name or parent. Child edits are
	// always rejected with a DOMException.
	return null;
    }

    public String getLocalName() {
	return null;
    }

    public Node getParentNode() {
	return null;
    }

    public Node appendChild(Node newChild) throws DOMException {
	throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "");
    }

    public Node removeChild(Node oldChild) throws DOMException {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
	throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "");
    }

    // Document members

    public Element getDocumentElement() {
	// The root wrapper is created once and then kept in rootElement. This holds it strongly,
	// unlike the weakly cached elements.
	if (rootElement == null) {
	    rootElement = new SVGSVGElementImpl(getRootElement0(), this);
	    putToHash(rootElement);
	}
	return rootElement;
    }

    public Element getElementById(String id) {
	if (id == null) {
	    throw new NullPointerException();
	}
	return makeElementInstance(findElementById0(id));
    }

    public Element createElementNS(String namespaceURI, String qualifiedName)
	    throws DOMException {
	if (namespaceURI == null || qualifiedName == null) {
	    throw new NullPointerException();
	}
	int klassDscr = 0;
	// Only the SVG namespace is accepted. Any other namespace leaves klassDscr at 0 and ends in
	// NOT_SUPPORTED_ERR, as does a name the native side cannot create.
	if (namespaceURI.equals(SVG_NAMESPACE_URI)) {
	    klassDscr = createElementNS0(qualifiedName);
	}
	if (klassDscr == 0) {
	    throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
		    "error.unsupported.trait");
	}
	return makeElementInstance(klassDscr);
    }

    SVGElementImpl makeElementInstance(int nativeHandle) {
	if (nativeHandle == 0) {
	    return null;
	}
	// decRefElement0 is called on the handle in every case except a newly created non-root
	// element, whose handle is kept by its new Java body. A handle of 0 maps to null.
	SVGElementImpl element = findInHash(nativeHandle);
	if (element == null) {
	    // new element - create its Java body
	    element = createJavaElementBody(nativeHandle);
	    if (element instanceof SVGSVGElementImpl) {
		// the root element is hashed by getDocumentElement()
		decRefElement0(nativeHandle);
	    } else {
		putToHash(element);
	    }

	} else {
	    // element already exists on Java heap - unlink reference from
	    // native part
	    decRefElement0(nativeHandle);
	}
	return element;
    }

    private SVGElementImpl createJavaElementBody(int nativeHandle) {

	// The native runtime class picks the wrapper type. An SVG root resolves to the single root
	// object, and an unknown class yields null.
	switch (SVGElementImpl.getRTClass0(nativeHandle)) {
	case SVGElementImpl.ElClassGeneric:
	    return new SVGElementImpl(nativeHandle, this);
	case SVGElementImpl.ElClassSVG:
	    return (SVGElementImpl) getDocumentElement();
	case SVGElementImpl.ElClassLocatable:
	    return new SVGLocatableElementImpl(nativeHandle, this);
	case SVGElementImpl.ElClassAnimation:
	    return new SVGAnimationElementImpl(nativeHandle, this);
	default:
	    return null;
	}
    }

    /**
     * Maps Integer native handles to WeakReferences of element wrappers, so cached wrappers can
     * still be collected.
     */
    private Hashtable idToElement = new Hashtable();

    private SVGElementImpl findInHash(int nativeHandle) {
	WeakReference ref = (WeakReference) idToElement
		.get(new Integer(nativeHandle));
	if (ref == null) {
	    return null;
	}
	SVGElementImpl res = (SVGElementImpl) ref.get();
	if (res != null) {
	    return res;
	}
	// A cleared reference triggers a sweep of every dead entry, not just this one. The caller then
	// builds a fresh wrapper.
	removeHashTrash();
	return null;
    }

    private void putToHash(SVGElementImpl el) {
	idToElement.put(new Integer(el.getNativeHandle()),
		new WeakReference(el));
    }

    private void removeHashTrash() {
	for (Enumeration e = idToElement.keys(); e.hasMoreElements();) {
	    Integer i = (Integer) e.nextElement();
	    if (((WeakReference) idToElement.get(i)).get() == null) {
		idToElement.remove(i);
	    }
	}

    }

    // SVGDocument members

    public SVGElementImpl hitTest(int x, int y) {
	return makeElementInstance(hitTest0(x, y));
    }

    public void fetchResource(String name, InputStream in) throws IOException {
	if (name == null) {
	    throw new NullPointerException();
	}
	int[] rgb = null;
	int w = -1;
	int h = -1;
	// A null stream is passed on as null pixels with width and height -1. Otherwise, for example,
	// a 16x8 image gives 128 ints in row-major order with a scan length of 16.
	if (in != null) {
	    Image img = Image.createImage(in);
	    w = img.getWidth();
	    h = img.getHeight();
	    rgb = new int[w * h];
	    img.getRGB(rgb, 0, w, 0, 0, w, h);
	}
	fetchResource0(name, rgb, w, h);
    }

    // native parts

    private SVGSVGElementImpl rootElement;

    private static native int createEmpty0();

    private static native int createFrom0(byte[] data, int maxlen,
	    String baseUrl);

    private native void finalize_2();

    private native int getRootElement0();

    private native int createElementNS0(String name);

    private native int findElementById0(String id);

    native int getViewportW0();

    native int getViewportH0();

    native void setViewportW0(int width);

    native void setViewportH0(int height);

    private static native void decRefElement0(int el);

    private native int hitTest0(int x, int y);

    native void fetchResource0(String name, int[] data, int width, int height);

}
