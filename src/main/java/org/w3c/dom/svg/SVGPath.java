/*
 * Path built from commands and read back segment by segment.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * JSR-226: a path of segments, each named by its command letter.
 */
public interface SVGPath {

    public int getNumberOfSegments();

    /**
     * Returns the command letter as a short, e.g. 'M' or 'Z'; an index past the last segment
     * raises INDEX_SIZE_ERR in SVGElementTest.
     */
    public short getSegment(int cmdIndex) throws DOMException;

    /**
     * Relative commands are read back as absolute coordinates in SVGElementTest.
     */
    public float getSegmentParam(int cmdIndex, int paramIndex) throws DOMException;

    public void moveTo(float x, float y);

    public void lineTo(float x, float y);

    public void quadTo(float x1, float y1, float x2, float y2);

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    public void close();
}
