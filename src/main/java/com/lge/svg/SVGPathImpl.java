/*
 * Wraps a native path object. The building calls append segments through native methods, and the
 * read calls fetch segment commands and parameters, with getSegment translating native command
 * codes into SVG path letters. After each read, SVGUtil.checkDOMExceptionState raises as a
 * DOMException any error the native side recorded.
 */
package com.lge.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGPath;

public class SVGPathImpl extends BindNativeClass implements SVGPath
{

    private static final int CMD_CLOSE_PATH = 0;
    private static final int CMD_MOVE_TO    = 1 << 1;
    private static final int CMD_LINE_TO    = 1 << 2;
    private static final int CMD_QUAD_TO    = 1 << 3 | 1 << 1;
    private static final int CMD_CUBIC_TO   = 1 << 3 | 1 << 2;

    SVGPathImpl(int handle)
    {
        super(handle);
    }

    private native void finalize_2();

    public int getNumberOfSegments()
    {
        return getNumberOfSegments0();
    }

    public short getSegment(int index) throws DOMException
    {
        int command = getSegment0(index);
        // Must follow the native call directly, so an error recorded for this index is thrown here
        // and not by a later call.
        SVGUtil.checkDOMExceptionState();
        // native command codes map to the SVG path letters
        switch (command)
        {
        case CMD_CLOSE_PATH:
            return 90; // 'Z'
        case CMD_MOVE_TO:
            return 77; // 'M'
        case CMD_LINE_TO:
            return 76; // 'L'
        case CMD_QUAD_TO:
            return 81; // 'Q'
        case CMD_CUBIC_TO:
            return 67; // 'C'
        }
        // Any code outside the five known ones yields 0 rather than a letter.
        return 0;
    }

    public float getSegmentParam(int cmdIndex, int paramIndex) throws DOMException
    {
        float r = getSegmentParam0(cmdIndex, paramIndex);
        SVGUtil.checkDOMExceptionState();
        return r;
    }

    public void moveTo(float x, float y)
    {
        moveTo0(x, y);
    }

    public void lineTo(float x, float y)
    {
        lineTo0(x, y);
    }

    public void quadTo(float x1, float y1, float x, float y)
    {
        quadTo0(x1, y1, x, y);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x, float y)
    {
        curveTo0(x1, y1, x2, y2, x, y);
    }

    public void close()
    {
        close0();
    }

    private static native int create0();

    /**
     * Used by SVGSVGElementImpl.createSVGPath; the handle from create0 is wrapped without a zero
     * check.
     */
    static SVGPathImpl createInstance()
    {
        return new SVGPathImpl(create0());
    }

    private native int getNumberOfSegments0();

    private native int getSegment0(int index);

    private native float getSegmentParam0(int cmdIndex, int paramIndex) throws DOMException;

    private native void moveTo0(float x, float y);

    private native void lineTo0(float x, float y);

    private native void quadTo0(float x1, float y1, float x, float y);

    private native void curveTo0(float x1, float y1, float x2, float y2, float x, float y);

    private native void close0();
}
