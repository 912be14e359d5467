/*
 * Drives an SVGAnimator through play, pause and stop, checking document time and canvas pixels,
 * and checks that canvas input and visibility calls reach the listener in order. Pixel checks read
 * the canvas's screen image, and timing checks poll with a deadline instead of sleeping for a
 * fixed time.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.m2g.SVGAnimator;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGSVGElement;

/** Playing an image on the SVGCanvas of an SVGAnimator. */
public class SVGAnimatorTest extends SvgTestBase {

    /**
     * Reads one pixel of the canvas screen and keeps only its RGB bits, for comparison with RED,
     * GREEN and BLUE.
     */
    private static int screen(SVGCanvas canvas, int x, int y) {
        int[] rgb = new int[1];
        canvas.getScreen().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts once more, so a condition that never
     * holds fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * stop must end the event thread within 5 seconds or the test fails.
     */
    @Test(timeout = 5000)
    public void stopEndsTheEventThread() {
        SVGEventThread.createInstance(null).stop();
    }

    @Test
    public void playsPausesAndStopsOnTheCanvas() throws Exception {
        // The rect starts red and the set animation switches it to blue from 0.2 seconds.
        SVGImage image = load("<rect id='r' width='20' height='20' fill='red'>"
                + "<set attributeName='fill' to='#00f' begin='0.2s'/></rect>");
        SVGSVGElement root = root(image);
        SVGElement r = byId(image, "r");
        SVGAnimator animator = SVGAnimator.createAnimator(image);
        SVGCanvas canvas = (SVGCanvas) animator.getTargetComponent();
        animator.setTimeIncrement(0.05f);
        assertEquals(0.05f, animator.getTimeIncrement(), 0);

        animator.play();
        // Waits for both the document time to pass 0.2 and the blue pixel to appear.
        await(() -> root.getCurrentTime() > 0.2f && screen(canvas, 5, 5) == BLUE);
        animator.pause();
        Thread.sleep(100); // a tick already under way when pause returned may still land
        float paused = root.getCurrentTime();
        Thread.sleep(300);
        // Time stays frozen while paused.
        assertEquals(paused, root.getCurrentTime(), 0);

        animator.invokeAndWait(() -> r.setTrait("fill", "lime"));
        // Still blue: the lime base value is hidden while the set animation is active at the
        // paused time.
        assertEquals(BLUE, screen(canvas, 5, 5));
        animator.invokeAndWait(() -> root.setCurrentTime(0));
        // Rewinding to 0, before the animation begins, shows the lime base value as GREEN.
        assertEquals(GREEN, screen(canvas, 5, 5));
        CountDownLatch later = new CountDownLatch(1);
        animator.invokeLater(later::countDown);
        // The latch proves that invokeLater ran the runnable.
        assertTrue(later.await(5, TimeUnit.SECONDS));

        animator.stop();
        r.setTrait("fill", "red");
        root.setCurrentTime(0.1f);
        // After stop, direct changes still render: red fill at 0.1 seconds, before the set begins,
        // shows RED.
        assertEquals(RED, screen(canvas, 5, 5));
        // Once stopped, each of stop, pause and invokeLater must throw IllegalStateException.
        for (Runnable wrong : new Runnable[] {animator::stop, animator::pause, () -> animator.invokeLater(() -> { })}) {
            try {
                wrong.run();
                throw new AssertionError();
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void forwardsInputAndVisibilityToTheListener() throws Exception {
        // An empty body is enough, since only listener forwarding is tested.
        SVGAnimator animator = SVGAnimator.createAnimator(load(""));
        SVGCanvas canvas = (SVGCanvas) animator.getTargetComponent();
        List<String> calls = new ArrayList<>();
        animator.setSVGEventListener(new SVGEventListener() {
            public void keyPressed(int keyCode) {
                calls.add("keyPressed " + keyCode);
            }

            public void keyReleased(int keyCode) {
                calls.add("keyReleased " + keyCode);
            }

            public void pointerPressed(int x, int y) {
                calls.add("pointerPressed " + x + "," + y);
            }

            public void pointerReleased(int x, int y) {
                calls.add("pointerReleased " + x + "," + y);
            }

            public void hideNotify() {
                calls.add("hideNotify");
            }

            public void showNotify() {
                calls.add("showNotify");
            }

            public void sizeChanged(int width, int height) {
                calls.add("sizeChanged " + width + "x" + height);
            }
        });
        canvas.keyPressed(5);
        canvas.keyReleased(5);
        canvas.pointerPressed(1, 2);
        canvas.pointerReleased(3, 4);
        canvas.showNotify();
        canvas.hideNotify();
        canvas.sizeChanged(240, 300);
        // Each canvas call reaches the listener once, in call order, with its arguments unchanged.
        assertEquals(List.of("keyPressed 5", "keyReleased 5", "pointerPressed 1,2", "pointerReleased 3,4",
                "showNotify", "hideNotify", "sizeChanged 240x300"), calls);
    }
}
