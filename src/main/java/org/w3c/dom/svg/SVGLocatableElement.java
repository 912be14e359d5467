package org.w3c.dom.svg;

/**
 * JSR-226: an element with a position on the screen.
 */
public interface SVGLocatableElement extends SVGElement {

    public SVGRect getBBox();

    public SVGMatrix getScreenCTM();

    public SVGRect getScreenBBox();
}
