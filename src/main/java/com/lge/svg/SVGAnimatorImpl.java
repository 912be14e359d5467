/*
 * Every SVGAnimator call is forwarded to one SVGCanvas, built from the image in the constructor.
 * getTargetComponent returns that same canvas, so callers can cast it to SVGCanvas to reach its
 * screen and input methods, as SVGAnimatorTest does.
 */
package com.lge.svg;

import javax.microedition.m2g.SVGAnimator;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;

/**
 * The SVGAnimator of this platform: its target component is an SVGCanvas, to which every call is
 * passed.
 */
public class SVGAnimatorImpl extends SVGAnimator {

    private final SVGCanvas canvas;

    public SVGAnimatorImpl(SVGImage image) {
        // One canvas per animator; play, pause, stop and the invoke calls all act on it.
        canvas = new SVGCanvas(image);
    }

    public void setSVGEventListener(SVGEventListener listener) {
        canvas.setSVGEventListener(listener);
    }

    public void setTimeIncrement(float seconds) {
        canvas.setTimeIncrement(seconds);
    }

    public float getTimeIncrement() {
        return canvas.getTimeIncrement();
    }

    public void play() {
        canvas.play();
    }

    public void pause() {
        canvas.pause();
    }

    public void stop() {
        canvas.stop();
    }

    public Object getTargetComponent() {
        return canvas;
    }

    public void invokeAndWait(Runnable runnable) throws InterruptedException {
        canvas.invokeAndWait(runnable);
    }

    public void invokeLater(Runnable runnable) {
        canvas.invokeLater(runnable);
    }
}
