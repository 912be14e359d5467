/*
 * Both createImage factories delegate to SVGImageImpl, so every image made here comes from it.
 * Subclasses supply the viewport size and take in external resources through requestCompleted.
 */
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

import com.lge.svg.SVGImageImpl;

/**
 * JSR-226: an image that can be rendered at any size.
 */
public abstract class ScalableImage {

    protected ScalableImage() {
    }

    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler)
            throws IOException {
        return SVGImageImpl.createImage(stream, handler);
    }

    public static ScalableImage createImage(String url, ExternalResourceHandler handler)
            throws IOException {
        return SVGImageImpl.createImage(url, handler);
    }

    /**
     * Receives the data for a uri that was passed to ExternalResourceHandler.requestResource.
     */
    public abstract void requestCompleted(String url, InputStream resourceData) throws IOException;

    public abstract void setViewportWidth(int width);

    public abstract void setViewportHeight(int height);

    public abstract int getViewportWidth();

    public abstract int getViewportHeight();
}
