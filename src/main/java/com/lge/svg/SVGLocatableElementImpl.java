/*
 * Gives locatable SVG elements their bounding box, screen box and screen transform by asking
 * native code for a handle and wrapping it in a rect or matrix object.
 */
package com.lge.svg;

import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;

public class SVGLocatableElementImpl extends SVGElementImpl implements SVGLocatableElement
{

    protected SVGLocatableElementImpl(int handle, DocumentImpl doc)
    {
        super(handle, doc);
    }

    private native void finalize_2();

    public SVGRect getBBox()
    {
        int rbHandle = getBBox0();
        // A zero handle from native code yields null instead of a wrapper; the two methods below
        // follow the same rule.
        return (rbHandle == 0 ? null : new SVGRectImpl(rbHandle));
    }

    private native int getBBox0();

    public SVGMatrix getScreenCTM()
    {
        int rbHandle = getScreenCTM0();
        return (rbHandle == 0 ? null : new SVGMatrixImpl(rbHandle));
    }

    private native int getScreenCTM0();

    public SVGRect getScreenBBox()
    {
        int rbHandle = getScreenBBox0();
        return (rbHandle == 0 ? null : new SVGRectImpl(rbHandle));
    }

    private native int getScreenBBox0();

}
