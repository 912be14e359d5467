/*
 * Exposes a native affine matrix through SVGMatrix. The mMultiply, mTranslate, mScale and mRotate
 * operations change the native matrix and return this so calls can chain, while inverse wraps a
 * separate handle returned by native code.
 */
package com.lge.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;

public class SVGMatrixImpl extends BindNativeClass implements SVGMatrix
{

    SVGMatrixImpl(int handle)
    {
        super(handle);
    }

    private native void finalize_2();

    public float getComponent(int index) throws DOMException
    {
        // Six components, indices 0 to 5, matching the a to f arguments of create0.
        if(index < 0 || index > 5)
        {
            throw new DOMException(DOMException.INDEX_SIZE_ERR, "Matrix index should be between 0 and 5");
        }
        return getComponent0(index);
    }

    public native float getComponent0(int index);
    public SVGMatrix mMultiply(SVGMatrix other)
    {
        if(other == null)
        {
            throw new NullPointerException();
        }
        // The argument must itself be an SVGMatrixImpl; any other SVGMatrix fails here with
        // ClassCastException.
        mMultiply0(((SVGMatrixImpl)other).getNativeHandle());
        return this;
    }

    public native void mMultiply0(int otherOBH);

    public SVGMatrix inverse() throws SVGException
    {
        int retOBH = inverse0();
        // Native code returns 0 when no inverse exists; otherwise the result is a new wrapper, not
        // this object.
        if(retOBH == 0)
        {
            throw new SVGException(SVGException.SVG_MATRIX_NOT_INVERTABLE, "Matrix is not invertable");
        }
        return new SVGMatrixImpl(retOBH);

    }

    public native int inverse0();

    public SVGMatrix mTranslate(float x, float y)
    {
        mTranslate0(x, y);
        return this;
    }

    public native void mTranslate0(float x, float y);

    public SVGMatrix mScale(float scaleFactor)
    {
        mScale0(scaleFactor);
        return this;
    }

    public native void mScale0(float scaleFactor);

    public SVGMatrix mRotate(float angle)
    {
        mRotate0(angle);
        return this;
    }

    public native void mRotate0(float angle);

    static native int create0(float a, float b, float c, float d, float e, float f);
}
