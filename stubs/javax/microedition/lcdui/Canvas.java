// Stand-in for the phone's MIDP Canvas: the screen is an off-screen Image; repaint paints into it
// at once, on the calling thread.
package javax.microedition.lcdui;

public abstract class Canvas {

    private final Image screen = Image.createImage(240, 320);

    protected Canvas() {
    }

    public int getWidth() {
        return screen.getWidth();
    }

    public int getHeight() {
        return screen.getHeight();
    }

    /** Stand-in only: what the phone's display shows of this canvas. */
    public Image getScreen() {
        return screen;
    }

    public final void repaint(int x, int y, int width, int height) {
        synchronized (screen) {
            Graphics g = screen.getGraphics();
            g.setClip(x, y, width, height);
            paint(g);
        }
    }

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    protected void sizeChanged(int w, int h) {
    }
}
