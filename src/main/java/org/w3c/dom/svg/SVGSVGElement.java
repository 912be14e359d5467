/*
 * Root element with zoom, rotation, pan, document time and factories for matrices, rects, paths
 * and colours.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * JSR-226: the root svg element, with the view and the document time.
 */
public interface SVGSVGElement extends SVGLocatableElement {

    public void setCurrentScale(float value) throws DOMException;

    public float getCurrentScale();

    public void setCurrentRotate(float value);

    public float getCurrentRotate();

    public SVGPoint getCurrentTranslate();

    public float getCurrentTime();

    /**
     * SVGAnimatorTest sets the time to show the animated state at that moment.
     */
    public void setCurrentTime(float seconds);

    public SVGMatrix createSVGMatrixComponents(float a, float b, float c, float d, float e, float f);

    public SVGRect createSVGRect();

    public SVGPath createSVGPath();

    /**
     * SVGElementTest expects SVG_INVALID_VALUE_ERR for a component outside 0 to 255, e.g. 256.
     */
    public SVGRGBColor createSVGRGBColor(int red, int green, int blue) throws SVGException;
}
