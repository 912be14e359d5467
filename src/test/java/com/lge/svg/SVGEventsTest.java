/*
 * Drives an SVGImage's event and time methods and records, in order, which listeners run, using
 * the shared log. Each test loads a small 100x100 document through SvgTestBase and wires listeners
 * with listen where needed. It then triggers clicks, focus changes or time steps and compares the
 * log, traits, bounding boxes or rendered pixels against expected values. Unsupported event types,
 * capturing listeners and elements from another document must fail with the matching DOMException
 * codes.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGAnimationElement;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;

/** Listeners, clicks, focus and activate, and animation over time. */
public class SVGEventsTest extends SvgTestBase {

    /**
     * Every listener added by listen appends "id:type" here, so a test can compare the exact order
     * in which listeners ran across elements; tests clear it between dispatches.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Registers a bubbling listener (useCapture false) for each given type on the element with
     * that id, and returns the element, so one call both finds and wires it.
     */
    private SVGElement listen(SVGImage image, String id, String... types) {
        SVGElement e = byId(image, id);
        for (String type : types) {
            e.addEventListener(type, event -> log.add(id + ":" + event.getType()), false);
        }
        return e;
    }

    @Test
    public void clicksBubbleToListenersAndUseProxies() throws Exception {
        SVGImage image = load("<g id='g'><rect id='r' width='20' height='20' fill='red'/>"
                + "<circle id='c' cx='50' cy='50' r='10'/></g><use id='u' xlink:href='#r' x='60' y='60'/>");
        for (String id : new String[] {"r", "g", "u", "c"}) {
            listen(image, id, "click", "DOMActivate");
        }

        // (65,65) falls inside the use copy of r, placed at 60..80. Listeners on u run first, then
        // the event reaches r and bubbles to g, with DOMActivate running along that chain before
        // click.
        image.dispatchMouseEvent("click", 65, 65);
        assertEquals(List.of("u:click", "u:DOMActivate", "r:DOMActivate", "g:DOMActivate", "r:click", "g:click"), log);
        log.clear();
        // (10,10) lies inside r itself, so the use element u takes no part.
        image.dispatchMouseEvent("click", 10, 10);
        assertEquals("the original is hit, not the use copy",
                List.of("r:DOMActivate", "g:DOMActivate", "r:click", "g:click"), log);
        log.clear();
        image.dispatchMouseEvent("click", 50, 50);
        assertEquals(List.of("c:DOMActivate", "g:DOMActivate", "c:click", "g:click"), log);
        log.clear();
        // (41,41) is about 12.7 from the circle centre (50,50), beyond its radius of 10, and
        // (95,5) hits nothing, so neither click reaches a listener.
        image.dispatchMouseEvent("click", 41, 41);
        image.dispatchMouseEvent("click", 95, 5);
        assertEquals(List.of(), log);
        // Only click is accepted as a mouse event type, and capturing listeners are refused; both
        // fail with NOT_SUPPORTED_ERR.
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> image.dispatchMouseEvent("mousedown", 5, 5)));
        assertEquals(DOMException.NOT_SUPPORTED_ERR,
                domError(() -> byId(image, "g").addEventListener("click", e -> { }, true)));
    }

    @Test
    public void movesFocusAndActivatesTheFocusedElement() throws Exception {
        SVGImage image = load("<g id='g'><rect id='r' width='20' height='20'/><circle id='c' r='5'/></g>");
        SVGElement r = listen(image, "r", "DOMFocusIn", "DOMFocusOut", "DOMActivate");
        SVGElement c = listen(image, "c", "DOMFocusIn", "DOMFocusOut", "DOMActivate");
        listen(image, "g", "DOMFocusIn", "DOMFocusOut");

        image.focusOn(r);
        // Focusing the element that already has focus fires nothing, which is why only one
        // r:DOMFocusIn appears.
        image.focusOn(r);
        image.focusOn(c);
        // activate sends DOMActivate only to the focused c. g has no DOMActivate listener, so the
        // log ends with c:DOMActivate.
        image.activate();
        assertEquals(List.of("r:DOMFocusIn", "g:DOMFocusIn", "r:DOMFocusOut", "g:DOMFocusOut", "c:DOMFocusIn",
                "g:DOMFocusIn", "c:DOMActivate"), log);
        SVGElement foreign = byId(load("<rect id='x'/>"), "x");
        assertEquals(DOMException.WRONG_DOCUMENT_ERR, domError(() -> image.focusOn(foreign)));
    }

    @Test
    public void appliesSetAndAnimateOverTime() throws Exception {
        SVGImage image = load("<rect id='r' width='10' height='10' fill='red'>"
                + "<set id='s' attributeName='fill' to='#00f' begin='indefinite'/>"
                + "<animate attributeName='width' from='10' to='50' dur='4s' begin='1s' fill='freeze'/></rect>");
        SVGLocatableElement r = (SVGLocatableElement) byId(image, "r");
        SVGAnimationElement set = (SVGAnimationElement) byId(image, "s");

        assertEquals(10, r.getBBox().getWidth(), 0);
        // The animation starts at 1s and lasts 4s, so at time 3 it is (3-1)/4 = 0.5 through: 10 +
        // 0.5 * (50 - 10) = 30. The bounding box shows the animated width, while the trait keeps
        // the base value of 10.
        image.incrementTime(3);
        assertEquals(30, r.getBBox().getWidth(), 1e-4f);
        assertEquals(10, r.getFloatTrait("width"), 0);
        image.incrementTime(3);
        // At time 6 the animation has already ended at 5s, and fill='freeze' holds its final value
        // of 50.
        assertEquals(50, r.getBBox().getWidth(), 0);

        // At time 6 this schedules the set to begin at 7, so the pixel stays red until time
        // advances.
        set.beginElementAt(1);
        assertEquals(RED, pixel(image, 5, 5));
        image.incrementTime(1);
        assertEquals(BLUE, pixel(image, 5, 5));
        // The fill trait still reports the base red while the set shows blue.
        assertEquals(255, r.getRGBColorTrait("fill").getRed());
        // Ending 0.5s from now, at time 7.5, removes the set's effect, so after time reaches 8 the
        // fill is red again.
        set.endElementAt(0.5f);
        image.incrementTime(1);
        assertEquals(RED, pixel(image, 5, 5));
    }
}
