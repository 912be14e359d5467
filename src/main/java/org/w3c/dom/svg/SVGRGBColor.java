package org.w3c.dom.svg;

/**
 * JSR-226: an RGB colour.
 */
public interface SVGRGBColor {

    public int getRed();

    public int getGreen();

    public int getBlue();
}
