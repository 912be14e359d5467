/*
 * Abstract SVG image with DOM access, mouse dispatch, focus and time; empty images come from
 * SVGImageImpl's factory.
 */
package javax.microedition.m2g;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

import com.lge.svg.SVGImageImpl;

/**
 * JSR-226: a ScalableImage whose SVG document can be read and changed.
 */
public abstract class SVGImage extends ScalableImage {

    protected SVGImage() {
    }

    public static SVGImage createEmptyImage(ExternalResourceHandler handler) {
        // The handler is passed on for loading external resources the document later asks for.
        return SVGImageImpl.createEmptyImage(handler);
    }

    public abstract Document getDocument();

    public abstract void dispatchMouseEvent(String type, int x, int y) throws DOMException;

    public abstract void activate();

    public abstract void focusOn(SVGElement element) throws DOMException;

    public abstract void incrementTime(float seconds);
}
