package javax.microedition.m2g;

/**
 * JSR-226: receives the input and visibility callbacks of an SVGAnimator's component.
 */
public interface SVGEventListener {

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void pointerPressed(int x, int y);

    public void pointerReleased(int x, int y);

    public void hideNotify();

    public void showNotify();

    public void sizeChanged(int width, int height);
}
