/*
 * Implements the root svg element, adding zoom, rotation, pan and document time to a locatable
 * element, plus factories for matrices, rects, paths and colors. The element implements SVGPoint
 * itself, so its native x and y are the translation that getCurrentTranslate hands out.
 * SVGImageImpl.incrementTime moves document time through setCurrentTime.
 */
package com.lge.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

public class SVGSVGElementImpl extends SVGLocatableElementImpl implements SVGSVGElement, SVGPoint
{

    protected SVGSVGElementImpl(int handle, DocumentImpl doc)
    {
        super(handle, doc);
    }

    private native void finalize_2();

    /**
     * These native coordinates back the SVGPoint view returned by getCurrentTranslate.
     */
    public native void setX(float x);

    public native void setY(float y);

    public native float getX();

    public native float getY();

    public void setCurrentScale(float scale) throws DOMException
    {
        // Only exactly zero is rejected; negative and very small scales go on to native code.
        if (scale == 0.0f)
            throw new DOMException(DOMException.INVALID_ACCESS_ERR, "Trying to set zero user scale");
        setCurrentScale0(scale);
    }

    private native void setCurrentScale0(float scale);

    public float getCurrentScale()
    {
        return getCurrentScale0();
    }

    private native float getCurrentScale0();

    public void setCurrentRotate(float angle)
    {
        setCurrentRotate0(angle);
    }

    private native void setCurrentRotate0(float angle);

    public float getCurrentRotate()
    {
        return getCurrentRotate0();
    }

    private native float getCurrentRotate0();

    public SVGPoint getCurrentTranslate()
    {
        // Returns the element itself, so setX and setY on the returned point change this element's
        // translation directly.
        return this;
    }

    public native float getCurrentTime();

    public void setCurrentTime(float time)
    {
        setCurrentTime0(time);
        // After the native change, a repaint event targeting this element is dispatched, so every
        // time set requests a redraw, even one that leaves the time unchanged.
        dispatchEvent(new SVGEvent(SVGCanvas.REPAINT_EVENT, this));
    }

    private native void setCurrentTime0(float time);

    public SVGMatrix createSVGMatrixComponents(float a, float b, float c, float d, float e, float f)
    {
        // The six values are passed to native code in order a to f, and the returned handle is
        // wrapped without a zero check.
        int obh = SVGMatrixImpl.create0(a, b, c, d, e, f);
        return new SVGMatrixImpl(obh);
    }

    public SVGRect createSVGRect()
    {
        return SVGRectImpl.createInstance();
    }

    public SVGPath createSVGPath()
    {
        return SVGPathImpl.createInstance();
    }

    public SVGRGBColor createSVGRGBColor(int red, int green, int blue) throws SVGException
    {
        // Channels outside 0 to 255 raise SVG_INVALID_VALUE_ERR from the color constructor.
        return new SVGRGBColorImpl(red, green, blue);
    }
}
