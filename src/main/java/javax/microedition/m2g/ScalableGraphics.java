/*
 * Renders in three steps: bindTarget stores an lcdui Graphics, render hands that target, the
 * position and the image document's native handle to native render0, and releaseTarget clears the
 * target. Calling render or releaseTarget while unbound, or binding twice, throws
 * IllegalStateException.
 */
package javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

import com.lge.svg.DocumentImpl;

/**
 * JSR-226: renders a ScalableImage into a bound Graphics target through the native engine.
 */
public class ScalableGraphics {

    private Graphics target;

    private ScalableGraphics() {
    }

    public static ScalableGraphics createInstance() {
        return new ScalableGraphics();
    }

    public void bindTarget(Object target) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (!(target instanceof Graphics)) {
            // Only lcdui Graphics targets are accepted.
            throw new IllegalArgumentException();
        }
        if (this.target != null) {
            throw new IllegalStateException();
        }
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        if (target == null) {
            throw new IllegalStateException();
        }
        target = null;
    }

    public void render(int x, int y, ScalableImage image) {
        if (image == null) {
            throw new NullPointerException();
        }
        if (target == null) {
            throw new IllegalStateException();
        }
        // Assumes the image is an SVGImage whose document is a DocumentImpl; any other kind fails
        // with ClassCastException.
        DocumentImpl doc = (DocumentImpl) ((SVGImage) image).getDocument();
        render0(target, x, y, doc.getNativeHandle());
    }

    private static native void render0(Graphics target, int x, int y, int document);
}
