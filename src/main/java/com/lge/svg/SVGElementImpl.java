/*
 * A DOM element whose data lives in native code, reached through the native handle kept by
 * EventTargetImpl. Nearly every method calls a private native method and then calls
 * SVGUtil.checkDOMExceptionState before returning. Handles coming back from native code are
 * wrapped by ownerDoc.makeElementInstance or by the matrix, rect, path and colour wrapper classes,
 * with 0 (or -1 for colours) meaning no value. Tree edits check ownership and hierarchy in Java
 * before any native call. When a detached subtree is inserted, or a trait is set in a non-empty
 * namespace, dispatchMissingResourceRequests fetches the resources the native side reports as
 * wanted: base64 data URLs are decoded to pixels and handed to the document, and other URLs are
 * resolved against the image's source URL and passed to its ExternalResourceHandler.
 */
package com.lge.svg;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.ExternalResourceHandler;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

public class SVGElementImpl extends EventTargetImpl implements SVGElement {

    /**
     * The document this element belongs to; it wraps native handles and lets insertBefore reject
     * nodes from other documents.
     */
    protected final DocumentImpl ownerDoc;

    protected SVGElementImpl(int nativeHandle, DocumentImpl ownerDoc) {
        super(nativeHandle);
        this.ownerDoc = ownerDoc;
    }

    private native void finalize_2();

    // ElementTraversal

    public void setId(String id) throws DOMException {
        if (id == null) {
            throw new NullPointerException();
        }
        setId0(id);
        SVGUtil.checkDOMExceptionState();
    }

    public String getId() {
        final String res = getId0();
        SVGUtil.checkDOMExceptionState();

        return res;
    }

    /**
     * The native call returns a handle, which the owner document turns into an element object.
     */
    public Element getFirstElementChild() {
        return ownerDoc.makeElementInstance(getFirstElementChild0());
    }

    public Element getNextElementSibling() {
        return ownerDoc.makeElementInstance(getNextElementSibling0());
    }

    // SVGElement

    public String getTrait(String name ) throws DOMException {
        final String res = getTrait0(name);
        SVGUtil.checkDOMExceptionState();
        return res;
    }

    /**
     * Only null, not the empty string, falls back to getTrait here, whereas setTraitNS treats both
     * the same way.
     */
    public String getTraitNS(String namespaceURI, String name) throws DOMException {
        if (namespaceURI == null) {
            return getTrait(name);
        }
        final String res = getTraitNS0(namespaceURI, name);
        SVGUtil.checkDOMExceptionState();
        return res;
    }

    public float getFloatTrait(String name) throws DOMException {
        final float res = getFloatTrait0(name);
        SVGUtil.checkDOMExceptionState();
        return res;
    }

    /**
     * Handle 0 means no matrix and yields null. Here the state check comes after the wrapper is
     * built, so an error still throws and the wrapper is discarded.
     */
    public SVGMatrix getMatrixTrait(String name) throws DOMException {
        final SVGMatrixImpl res;

        final int nativeHandle = getMatrixTrait0(name);
        if (nativeHandle != 0) {
            res = new SVGMatrixImpl(nativeHandle);
        } else {
            res = null;
        }

        SVGUtil.checkDOMExceptionState();
        return res;
    }

    /**
     * The state is checked before wrapping; handle 0 means no rect and yields null.
     */
    public SVGRect getRectTrait(String name) throws DOMException {
        final SVGRectImpl res;

        final int nativeHandle = getRectTrait0(name);
        SVGUtil.checkDOMExceptionState();
        if (nativeHandle != 0) {
            res = new SVGRectImpl(nativeHandle);
        } else {
            res = null;
        }

        return res;
    }

    /**
     * Same pattern as getRectTrait: check first, then handle 0 gives null.
     */
    public SVGPath getPathTrait(String name) throws DOMException {
        final SVGPathImpl res;

        final int nativeHandle = getPathTrait0(name);
        SVGUtil.checkDOMExceptionState();
        if (nativeHandle != 0) {
            res = new SVGPathImpl(nativeHandle);
        } else {
            res = null;
        }

        return res;
    }

    /**
     * The returned int goes to SVGRGBColorImpl, and the setter sends back the wrapper's rgb field,
     * so -1 rather than 0 marks a missing colour here.
     */
    public SVGRGBColor getRGBColorTrait(String name) throws DOMException {
        final SVGRGBColorImpl res;

        final int nativeHandle = getRGBColorTrait0(name);
        SVGUtil.checkDOMExceptionState();
        if (nativeHandle != -1) {
            res = new SVGRGBColorImpl(nativeHandle);
        } else {
            res = null;
        }

        return res;
    }

    /**
     * A null value fails with INVALID_ACCESS_ERR before any native call. Unlike a namespaced set,
     * no resource requests follow.
     */
    public void setTrait(String name, String value ) throws DOMException {
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        setTrait0(name, value);
        SVGUtil.checkDOMExceptionState();
    }

    /**
     * A null or empty namespace goes to setTrait. With a namespace, the native set is followed by
     * a request for whatever resources the element now wants.
     */
    public void setTraitNS(String namespaceURI, String name, String value) throws DOMException {
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        if (namespaceURI == null || namespaceURI.length() == 0) {
            setTrait(name, value);
            return;
        }
        setTraitNS0(namespaceURI, name, value);
        SVGUtil.checkDOMExceptionState();
        // getOwner supplies the SVGImageImpl whose resource handler and source URL are used.
        dispatchMissingResourceRequests(ownerDoc.getOwner());
    }

    public void setFloatTrait(String name, float value) throws DOMException {
        setFloatTrait0(name, value);
        SVGUtil.checkDOMExceptionState();
    }

    /**
     * The value must be an SVGMatrixImpl; any other SVGMatrix implementation fails the cast with
     * ClassCastException. The rect, path and colour setters below follow the same rule.
     */
    public void setMatrixTrait(String name, SVGMatrix value) throws DOMException {
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        setMatrixTrait0(name, ((SVGMatrixImpl)value).getNativeHandle());
        SVGUtil.checkDOMExceptionState();
    }

    public void setRectTrait(String name, SVGRect value) throws DOMException {
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        setRectTrait0(name, ((SVGRectImpl)value).getNativeHandle());
        SVGUtil.checkDOMExceptionState();
    }

    public void setPathTrait(String name, SVGPath value) throws DOMException {
        if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        setPathTrait0(name, ((SVGPathImpl)value).getNativeHandle());
        SVGUtil.checkDOMExceptionState();
    }

    public void setRGBColorTrait(String name, SVGRGBColor color) throws DOMException {
        if (color == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "");
        }
        // Colours are passed as the wrapper's packed rgb field, not as a native handle.
        setRGBColorTrait0(name, ((SVGRGBColorImpl)color).rgb);
        SVGUtil.checkDOMExceptionState();
    }

    // Node

    public String getNamespaceURI() {
        // Always the SVG namespace constant; it is not read from native code.
        return SVGUtil.SVG_NAMESPACE_URI;
    }

    public native String getLocalName();

    public Node getParentNode() {
        return ownerDoc.makeElementInstance(getParentNode0());
    }

    /**
     * insertBefore with a null reference appends at the end.
     */
    public Node appendChild(Node newChild) throws DOMException {
        return insertBefore(newChild, null);
    }

    public Node removeChild(Node child) throws DOMException {
        if (child.getParentNode() != this) { // Covers for child == null
            throw new DOMException(DOMException.NOT_FOUND_ERR, "");
        }
        // A Document subclass refuses removeChild with NOT_SUPPORTED_ERR.
        if (this instanceof Document) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
        }
        removeChild0((SVGElementImpl)child);
        SVGUtil.checkDOMExceptionState();
        return child;
    }

    /**
     * Checks run in this order: null gives NullPointerException; the document itself or this
     * element gives HIERARCHY_REQUEST_ERR; a foreign implementation or another document gives
     * WRONG_DOCUMENT_ERR; a reference that is not our child gives NOT_FOUND_ERR; an SVGSVGElement
     * gives NOT_SUPPORTED_ERR. The tree is only touched after all of these pass.
     */
    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
        if (newChild == null) {
            throw new NullPointerException();
        }
        if (newChild == ownerDoc) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "");
        }
        if (newChild == this) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Trying to insert node onto itself");
        }
        if (!(newChild instanceof SVGElementImpl)) {
            throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "");
        }
        SVGElementImpl newChildImpl = (SVGElementImpl)newChild;
        if (newChildImpl.ownerDoc != ownerDoc) {
            throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "");
        }
        SVGElement refElement = null;
        if (refChild != null) {
            if (refChild.getParentNode() != this) {
                throw new DOMException(DOMException.NOT_FOUND_ERR, "");
            }
            refElement = (SVGElement)refChild;
        }
        if (newChildImpl instanceof SVGSVGElement) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
        }

        // True only when newChild had no parent, so moving an element that is already attached
        // does not trigger resource requests.
        boolean fromDetachedState = false;

        // Drop the subtree from its present parent, if any
        if (newChild.getParentNode() != null) {
            // Detaching goes through the old parent's removeChild, so the same checks apply there.
            newChild.getParentNode().removeChild(newChild);
        } else {
            fromDetachedState = true;
        }

        // refChild == null -> insert at the end
        insertBefore0(newChildImpl, refElement);
        SVGUtil.checkDOMExceptionState();

        // A subtree that was detached is now in the document, so its wanted resources are
        // requested.
        if (fromDetachedState) {
            newChildImpl.dispatchMissingResourceRequests(ownerDoc.getOwner());
        }

        return newChild;
    }

    static final int ElClassBad = 0;
    static final int ElClassGeneric = 1;
    static final int ElClassSVG = 2;
    static final int ElClassLocatable = 3;
    static final int ElClassAnimation = 4;

    private native String getTrait0(String name);

    private native String getTraitNS0(String namespaceURI, String name);

    private native float getFloatTrait0(String name);

    private native void setFloatTrait0(String name, float value);

    private native void setTrait0(String name, String value);

    private native void setTraitNS0(String namespaceURI, String name, String value);

    private native void setRGBColorTrait0(String name, int rgb);

    private native int getRGBColorTrait0(String name);

    private native void setId0(String id);

    private native String getId0();

    private native int getFirstElementChild0();

    private native int getNextElementSibling0();

    private native int getRectTrait0(String name);

    private native void setRectTrait0(String name, int value);

    private native void setMatrixTrait0(String name, int matrixRef);

    private native int getMatrixTrait0(String name);

    private native int getPathTrait0(String name);

    private native void setPathTrait0(String name, int pathRef);

    static native int getRTClass0(int nativeRef);

    private native int getParentNode0();

    private native void removeChild0(SVGElementImpl oldChild);

    private native void insertBefore0(SVGElement newChild, SVGElement refChild);

    private native String getWantedResources0();

    private native int getProxyTarget0();

    public SVGElementImpl getProxyTarget() {
        return ownerDoc.makeElementInstance(getProxyTarget0());
    }

    /**
     * Separates the entries in the string returned by getWantedResources0.
     */
    private static final char URLS_SEPARATOR = 0x01;

    /**
     * A null wanted-string means nothing is requested. The base URL is the source URL up to and
     * including its last '/', so "dir/a.svg" gives "dir/". A source with no '/' gives no base.
     */
    public void dispatchMissingResourceRequests(final SVGImageImpl image) {
        final ExternalResourceHandler handler = image.getResourceHandler();
        final String wantedResources = getWantedResources0();
        if (wantedResources != null) {
            final String sourceUrl = image.getSourceURL();
            String baseUrl = null;
            if (sourceUrl != null) {
                int pos = sourceUrl.lastIndexOf('/');
                if (pos >= 0) {
                    baseUrl = sourceUrl.substring(0, pos + 1);
                }
            }
            int from = 0;
            // Each entry, the last one included, is expected to be followed by a separator; to is
            // that separator's index and from moves past it after each entry.
            while (from < wantedResources.length()) {
                final int to = wantedResources.indexOf(URLS_SEPARATOR, from);
                // At least five characters starting with "data:" (case-sensitive) mark inline
                // data; any other entry is treated as a URL.
                if (to - from > 4 && wantedResources.regionMatches(false, from, "data:", 0, 5)) {
                    // The whole entry, from "data:" to the separator, is later used as the id
                    // given to fetchResource0.
                    final int start = from;
                    from += 5; // "data:"
                    final int base64Pos = wantedResources.indexOf(';', from);
                    // An entry with no ';' before its separator is skipped.
                    if (base64Pos >= to || base64Pos == -1) {
                        from = to + 1;
                        continue;
                    }
                    from = base64Pos + 1;
                    // Only base64 data is decoded: "data:image/png;base64,<payload>" passes, while
                    // "data:image/svg+xml;charset=utf-8;base64,<payload>" is skipped because the
                    // first ';' is not followed by "base64,".
                    if (!wantedResources.regionMatches(false, from, "base64,", 0, 7)) {
                        from = to + 1;
                        continue;
                    }
                    from += 7; // "base64,"
                    // now 'from' should point to 1st byte of base64 block, 'to' to 1st byte following it
                    final ByteArrayOS dst = new ByteArrayOS(1024); // initial capacity
                    // Decodes the characters from 'from' up to 'to' into dst.
                    SVGUtil.decodeBase64(dst, wantedResources, from, to);
                    Image img;
                    // The buffer can be longer than the data, so only dst.size() bytes are used.
                    // Bytes that are no image are skipped, and the remaining entries still handled.
                    try {
                        img = Image.createImage(dst.getBufferDangerous(), 0, dst.size());
                    } catch (IllegalArgumentException e) {
                        from = to + 1;
                        continue;
                    }
                    int[] rgb = null;
                    final int w = img.getWidth();
                    final int h = img.getHeight();
                    // One ARGB int per pixel, read with row stride w, so a 16x8 image fills 128
                    // ints.
                    rgb = new int[w * h];
                    img.getRGB(rgb, 0, w, 0, 0, w, h);
                    final String id = wantedResources.substring(start, to);
                    // The pixels go to the document under the full data-URL entry as the id.
                    ownerDoc.fetchResource0(id, rgb, w, h);

                    from = to + 1;
                } else {
                    final String url = wantedResources.substring(from, to);
                    from = to + 1;
                    String recFullUrl = url;
                    // Only relative URLs (no ':') get the base prefix, so "pic.png" with base
                    // "dir/" becomes "dir/pic.png", and the full-to-original pair is registered
                    // with the image. URLs that contain ':' are requested as they are.
                    if (baseUrl != null && url.indexOf(':') < 0) {
                        recFullUrl = baseUrl + url;
                        image.registerUrlConversion(recFullUrl, url);
                    }

                    // With no handler nothing is requested, but the URL conversion has already
                    // been registered.
                    if (handler != null) {
                        handler.requestResource(image, recFullUrl);
                    }
                }
            }
        }
    }
}
