package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * JSR-226: a 2D affine matrix [a c e, b d f, 0 0 1].
 */
public interface SVGMatrix {

    public float getComponent(int index) throws DOMException;

    public SVGMatrix mMultiply(SVGMatrix secondMatrix);

    public SVGMatrix inverse() throws SVGException;

    public SVGMatrix mTranslate(float x, float y);

    public SVGMatrix mScale(float scaleFactor);

    public SVGMatrix mRotate(float angle);
}
