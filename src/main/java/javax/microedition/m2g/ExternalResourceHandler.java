package javax.microedition.m2g;

/**
 * JSR-226: loads the external resources that an image asks for, then hands them to
 * ScalableImage.requestCompleted.
 */
public interface ExternalResourceHandler {

    public void requestResource(ScalableImage image, String uri);
}
