/*
 * Mutable rectangle with position and size.
 */
package org.w3c.dom.svg;

/**
 * JSR-226: a rectangle.
 */
public interface SVGRect {

    public void setX(float value);

    public void setY(float value);

    public void setWidth(float value);

    public void setHeight(float value);

    public float getX();

    public float getY();

    public float getWidth();

    public float getHeight();
}
