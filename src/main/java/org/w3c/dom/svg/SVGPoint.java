package org.w3c.dom.svg;

/**
 * JSR-226: a point in user space.
 */
public interface SVGPoint {

    public void setX(float value);

    public void setY(float value);

    public float getX();

    public float getY();
}
