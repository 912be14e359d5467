/*
 * Exposes a native rectangle through SVGRect, and each getter and setter forwards straight to a
 * native call on the bound handle. createInstance makes a new native rect, while
 * SVGLocatableElementImpl wraps handles returned by its box queries.
 */
package com.lge.svg;

import org.w3c.dom.svg.SVGRect;

public class SVGRectImpl extends BindNativeClass implements SVGRect
{
    SVGRectImpl(int obh)
    {
        super(obh);
    }

    private native void finalize_2();

    public void setX(float x)
    {
        setX0(x);
    }

    private native void setX0(float x);

    public void setY(float y)
    {
        setY0(y);
    }

    private native void setY0(float y);

    public void setWidth(float width)
    {
        setW0(width);
    }

    private native void setW0(float width);

    public void setHeight(float height)
    {
        setH0(height);
    }

    private native void setH0(float height);

    public float getX()
    {
        return getX0();
    }

    private native float getX0();

    public float getY()
    {
        return getY0();
    }

    private native float getY0();

    public float getWidth()
    {
        return getW0();
    }

    private native float getW0();

    public float getHeight()
    {
        return getH0();
    }

    private native float getH0();

    private static native int create0();

    /**
     * Used by SVGSVGElementImpl.createSVGRect; the handle from create0 is wrapped without a zero
     * check.
     */
    static SVGRectImpl createInstance()
    {
        return new SVGRectImpl(create0());
    }
}
