/*
 * Wraps a parsed SVG document as a scalable image. The static factories build a DocumentImpl from
 * an input stream, from a connector URL, or empty, and the two stream factories then ask the
 * resource handler for any external resources the document lacks. Those resources come back
 * through requestCompleted, which maps the handler's URL through urlConversion to the document's
 * URL before passing the stream to the document. Pointer and focus input become DOM events on the
 * hit or focused element, and time and viewport changes are forwarded to the root svg element and
 * the document.
 */
package com.lge.svg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class SVGImageImpl extends SVGImage
{
    private DocumentImpl                document;

    /**
     * Element that currently holds focus, or null; focusOn sets it and activate sends its activate
     * event.
     */
    SVGElementImpl                      focus               = null;

    /**
     * The DOM_EVENT_* values index EventTargetImpl.DOM_EVENT_NAMES and are also the codes passed
     * to SVGElementImpl.dispatchEvent.
     */
    public final static int             DOM_EVENT_FOCUSIN   = 0;

    public final static int             DOM_EVENT_FOCUSOUT  = 1;

    public final static int             DOM_EVENT_ACTIVATE  = 2;

    public final static int             DOM_EVENT_CLICK     = 3;

    /**
     * Set only by the String factory; the other factories leave it null, so getSourceURL then
     * returns null.
     */
    private String                      URL                 = null;

    /**
     * Maps an internal URL to the URL the document uses for that resource; written by
     * registerUrlConversion and read by getDocumentUrl.
     */
    private Hashtable                   urlConversion       = new Hashtable();

    private final ExternalResourceHandler    resHandler;

    public Document getDocument()
    {
        return document;
    }

    public static SVGImage createEmptyImage(ExternalResourceHandler handler)
    {
        SVGImageImpl image = new SVGImageImpl(handler);
        // Unlike the two stream factories, this one does not call checkMissingResources.
        image.document = DocumentImpl.createEmpty(image);
        return image;
    }

    public static ScalableImage createImage(InputStream is, ExternalResourceHandler handler) throws IOException
    {
        SVGImageImpl image = new SVGImageImpl(handler);
        image.document = DocumentImpl.createFrom(is, image, null);
        // Must run after document is assigned, because it walks the document's root element and
        // passes this image so requests reach resHandler.
        image.checkMissingResources();
        return image;
    }

    public static ScalableImage createImage(String url, ExternalResourceHandler handler) throws IOException
    {
        if (url == null)
            throw new NullPointerException();
        // Opened outside the try, so a failed open leaves nothing to close; once it is open, the
        // finally closes stream and connection whether parsing succeeds or throws.
        InputConnection conn = (InputConnection) Connector.open(url, Connector.READ);
        InputStream is = null;
        try
        {
            is = conn.openInputStream();
            SVGImageImpl image = new SVGImageImpl(handler);
            image.document = DocumentImpl.createFrom(is, image, url);
            image.URL = url;
            image.checkMissingResources();
            return image;
        }
        finally
        {
            if (is != null)
                is.close();
            conn.close();
        }
    }

    public void dispatchMouseEvent(String type, int x, int y) throws DOMException
    {
        if (type == null)
            throw new NullPointerException();
        if (x < 0 || y < 0)
            throw new IllegalArgumentException();
        // Only the name stored at DOM_EVENT_NAMES[DOM_EVENT_CLICK] is accepted; any other type
        // fails with NOT_SUPPORTED_ERR.
        if (!type.equals(EventTargetImpl.DOM_EVENT_NAMES[DOM_EVENT_CLICK]))
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "");
        // A point that hits no element is ignored without error.
        SVGElementImpl el = document.hitTest(x, y);
        if (el == null)
            return;
        EventTargetImpl tg = el.getProxyTarget();
        if (tg != null)
        {
            // Listeners on the proxy target get click, then activate, and both events name this
            // empty placeholder as their target rather than the hit element.
            EventTargetImpl fakeTarget = new EventTargetImpl(0)
            {
            };
            SVGEvent evClick = new SVGEvent(
                    EventTargetImpl.DOM_EVENT_NAMES[DOM_EVENT_CLICK], fakeTarget);
            SVGEvent evAct = new SVGEvent(EventTargetImpl.DOM_EVENT_NAMES[DOM_EVENT_ACTIVATE],
                    fakeTarget);
            tg.fireListeners(evClick);
            tg.fireListeners(evAct);
        }
        // The element itself then gets activate before click, the reverse of the proxy order
        // above.
        el.dispatchEvent(DOM_EVENT_ACTIVATE);
        el.dispatchEvent(DOM_EVENT_CLICK);
    }

    public void activate()
    {
        if (focus == null)
            return;
        focus.dispatchEvent(DOM_EVENT_ACTIVATE);
    }

    public void focusOn(SVGElement element) throws DOMException
    {
        // Refocusing the current element, or clearing when nothing is focused, sends no events.
        if (element == focus)
            return;
        // Only elements of this image's own document can take focus; null is allowed and clears
        // focus.
        if (element != null)
            if (!(element instanceof SVGElementImpl) || ((SVGElementImpl) element).ownerDoc != document)
                throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "");
        // Focus-out reaches the old element before focus-in reaches the new one, and the field is
        // updated last.
        if (focus != null)
            focus.dispatchEvent(DOM_EVENT_FOCUSOUT);
        if (element != null)
            ((SVGElementImpl) element).dispatchEvent(DOM_EVENT_FOCUSIN);
        focus = (SVGElementImpl) element;
    }

    public void incrementTime(float offset)
    {
        if (offset < 0)
            throw new IllegalArgumentException();
        SVGSVGElementImpl docEl = (SVGSVGElementImpl) document.getDocumentElement();
        // For example, at time 2.0 an offset of 0.5 seeks to 2.5; an offset of 0 is allowed and
        // still goes through setCurrentTime.
        docEl.setCurrentTime(docEl.getCurrentTime() + offset);
    }

    public void setViewportWidth(int width)
    {
        // Zero is accepted; only negative sizes throw.
        if (width < 0)
            throw new IllegalArgumentException();
        document.setViewportW0(width);
    }

    public void setViewportHeight(int height)
    {
        if (height < 0)
            throw new IllegalArgumentException();
        document.setViewportH0(height);
    }

    public int getViewportWidth()
    {
        return document.getViewportW0();
    }

    public int getViewportHeight()
    {
        return document.getViewportH0();
    }

    void registerUrlConversion(String internalUrl, String externalUrl)
    {
        urlConversion.put(internalUrl, externalUrl);
    }

    String getDocumentUrl(String url)
    {
        String docUrl = (String) urlConversion.get(url);
        return (docUrl != null ? docUrl : url);
    }

    ExternalResourceHandler getResourceHandler()
    {
        return resHandler;
    }

    void checkMissingResources()
    {
        ((SVGElementImpl) getDocument().getDocumentElement()).dispatchMissingResourceRequests(this);

    }

    String getSourceURL()
    {
        return URL;
    }

    public SVGImageImpl(ExternalResourceHandler responder)
    {
        super();
        // A null handler is replaced by DefaultExternalResourceHandler, so getResourceHandler
        // never returns null.
        resHandler = (responder != null ? responder : new DefaultExternalResourceHandler());
    }

    public void requestCompleted(String url, InputStream is) throws IOException
    {
        // Registered URLs are translated before fetching; unregistered URLs pass through
        // unchanged.
        String docUrl = getDocumentUrl(url);
        document.fetchResource(docUrl, is);
    }

}
