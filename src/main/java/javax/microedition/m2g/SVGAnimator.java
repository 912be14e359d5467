/*
 * Abstract animator whose factory returns an SVGAnimatorImpl, so each animator created here
 * forwards its calls to an SVGCanvas built for the image.
 */
package javax.microedition.m2g;

import com.lge.svg.SVGAnimatorImpl;

/**
 * JSR-226: plays an SVGImage on a component of the platform's UI.
 */
public abstract class SVGAnimator {

    protected SVGAnimator() {
    }

    public static SVGAnimator createAnimator(SVGImage svgImage) {
        // A null image is rejected before any canvas is built.
        if (svgImage == null) {
            throw new NullPointerException();
        }
        return new SVGAnimatorImpl(svgImage);
    }

    public abstract void setSVGEventListener(SVGEventListener svgEventListener);

    public abstract void setTimeIncrement(float timeIncrement);

    public abstract float getTimeIncrement();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract Object getTargetComponent();

    public abstract void invokeAndWait(Runnable runnable) throws InterruptedException;

    public abstract void invokeLater(Runnable runnable);
}
