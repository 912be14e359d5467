package org.w3c.dom.svg;

/**
 * JSR-226: an animation element that can be begun and ended from code.
 */
public interface SVGAnimationElement extends SVGElement {

    public void beginElementAt(float offset);

    public void endElementAt(float offset);
}
