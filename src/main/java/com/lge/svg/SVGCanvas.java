/*
 * An LCDUI canvas that draws an SVG image through ScalableGraphics and animates it from a timer on
 * a worker event thread. Key and pointer callbacks, show/hide and size changes are passed on to an
 * optional SVGEventListener. play, pause and stop move between three states and arm or disarm the
 * worker's timer. On each tick the worker calls timerHandler, which advances the document time by
 * the real elapsed time and requests a repaint. Runnables given to invokeLater or invokeAndWait
 * run on that same worker thread, so they never overlap timer ticks, and they are refused while
 * stopped.
 */
package com.lge.svg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGSVGElement;

public class SVGCanvas extends Canvas implements EventListener {

    static final int STOPPED = 1;
    static final int PLAYING = 2;
    static final int PAUSED  = 3;

    /**
     * 0x00ffffff is white, because Graphics.setColor uses only the low 24 bits.
     */
    private static final int CLEAR_COLOR = 0x00ffffff;

    private SVGImage image;
    private SVGEventListener listener;

    /**
     * The timer period, converted to milliseconds as (long)(timeIncrement * 1000), so 0.1 gives
     * 100 ms; setTimeIncrement keeps it above zero.
     */
    protected float timeIncrement = 0.1F; // seconds

    /**
     * Starts as STOPPED, so invokeLater and invokeAndWait throw until play has been called.
     */
    private int state = STOPPED;

    private SVGEventThread worker;
    /**
     * Wall-clock milliseconds of the last animation advance; play resets it, so time spent paused
     * or stopped is not added to the document time.
     */
    private long prevIncrementTime;
    /**
     * One ScalableGraphics instance is reused for every paint.
     */
    private ScalableGraphics sg = ScalableGraphics.createInstance();

    protected void keyPressed(int keycode) {
        if (listener != null) {
            listener.keyPressed(keycode);
        }
    }

    protected void keyReleased(int keycode) {
        if (listener != null) {
            listener.keyReleased(keycode);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (listener != null) {
            listener.pointerPressed(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (listener != null) {
            listener.pointerReleased(x, y);
        }
    }

    /**
     * Creating the worker also starts its thread. The canvas then listens for REPAINT_EVENT on the
     * root, which must be an SVGSVGElement or the cast fails.
     */
    SVGCanvas(SVGImage image) {
        this.image = image;
        worker = SVGEventThread.createInstance(this);
        SVGSVGElement root = (SVGSVGElement)image.getDocument().getDocumentElement();
        root.addEventListener(REPAINT_EVENT, this, false);
    }

    protected void showNotify() {
        if (listener != null) {
            listener.showNotify();
        }
    }

    protected void hideNotify() {
        if (listener != null) {
            listener.hideNotify();
        }
    }

    protected void paint(Graphics g) {
        // clear the clip area before rendering the image
        int ox = g.getClipX();
        int oy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.setColor(CLEAR_COLOR);
        g.fillRect(ox, oy, cw, ch);

        // bindTarget and releaseTarget must bracket the render call; the image is drawn with its
        // top-left corner at the canvas origin.
        sg.bindTarget(g);
        sg.render(0, 0, image);
        sg.releaseTarget();
    }

    protected void sizeChanged(int w, int h) {
        if (listener != null) {
            listener.sizeChanged(w, h);
        }
    }

    public void setSVGEventListener(SVGEventListener listener) {
        this.listener = listener;
    }

    /**
     * Zero and negative values are rejected. While playing, the worker's timer is re-armed at once
     * with the new period, for example 0.05 becomes 50 ms; otherwise the value is used by the next
     * play.
     */
    public void setTimeIncrement(float seconds) {
        if (seconds <= 0.0f) {
            throw new IllegalArgumentException();
        }
        timeIncrement = seconds;
        if (state == PLAYING) {
            worker.setTimer((long)(timeIncrement * 1000));
        }
    }

    public float getTimeIncrement() {
        return timeIncrement;
    }

    /**
     * Allowed from STOPPED or PAUSED. The start time is recorded before the timer is armed, so the
     * first advance measures from this call.
     */
    public void play() {
        if (state == PLAYING) {
            throw new IllegalStateException();
        }
        prevIncrementTime = System.currentTimeMillis();
        worker.setTimer((long)(timeIncrement * 1000));
        state = PLAYING;
    }

    /**
     * Only legal while playing; setTimer(-1) stops periodic ticks, and the worker then calls
     * timerHandler only after queued events, which just repaints.
     */
    public void pause() {
        if (state != PLAYING) {
            throw new IllegalStateException();
        }
        worker.setTimer(-1);
        state = PAUSED;
    }

    /**
     * Legal from PLAYING or PAUSED; it disarms the timer but leaves the document's current time as
     * it is.
     */
    public void stop() {
        if (state == STOPPED) {
            throw new IllegalStateException();
        }
        worker.setTimer(-1);
        state = STOPPED;
    }

    /**
     * The runnable is wrapped as an SVGEvent and the caller blocks until the worker thread has
     * processed it, so this must not be called from that worker thread.
     */
    public void invokeAndWait(Runnable run) throws InterruptedException {
        if (run == null) {
            throw new NullPointerException();
        }
        if (state == STOPPED) {
            throw new IllegalStateException();
        }
        worker.invokeAndWait(new RunnableEvent(run));
    }

    /**
     * Same checks as invokeAndWait, but it returns as soon as the event is queued.
     */
    public void invokeLater(Runnable run) {
        if (run == null) {
            throw new NullPointerException();
        }
        if (state == STOPPED) {
            throw new IllegalStateException();
        }
        worker.invokeLater(new RunnableEvent(run));
    }

    public int getState() {
        return state;
    }

    /**
     * Runs on the worker thread. While paused it only repaints and keeps the time unchanged; while
     * stopped it does nothing.
     */
    public void timerHandler() {
        if (state == PAUSED) {
            doUpdate();
            return;
        } else if (state == STOPPED) {
            return;
        }

        long cur = System.currentTimeMillis();
        // No time has passed since the last advance, so a zero step and an extra repaint are
        // skipped.
        if (cur - prevIncrementTime == 0) {
            return;
        }
        // advance the animation time by the real elapsed time,
        // since the timer call can be late by more than timeIncrement
        SVGSVGElement root = (SVGSVGElement)image.getDocument().getDocumentElement();
        // Example: with prevIncrementTime 1000 and cur 1130, the time moves ahead by 0.13 s even
        // though the increment is 0.1 s.
        root.setCurrentTime(root.getCurrentTime() + ((float)(cur - prevIncrementTime) / 1000));
        doUpdate();
        // Updated only after a real advance, so the next step measures from this one.
        prevIncrementTime = cur;
    }

    private void doUpdate() {
        // repaint only queues a request for the viewport rectangle; paint runs later on the UI
        // thread.
        repaint(0, 0, image.getViewportWidth(), image.getViewportHeight());
    }

    /**
     * A custom event type that the constructor registers for on the root element.
     */
    public static final String REPAINT_EVENT = "Canvas repaint";

    // EventListener
    public void handleEvent(Event ev) {
        // Every event type except REPAINT_EVENT is ignored.
        String type = ev.getType();
        if (type.equals(REPAINT_EVENT)) {
            repaint(0, 0, image.getViewportWidth(), image.getViewportHeight());
        }
    }
}
