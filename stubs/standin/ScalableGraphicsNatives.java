// Stand-in for the phone's SVG engine (native of javax.microedition.m2g.ScalableGraphics): renders
// a document into the bound Graphics with SvgRenderer.
package standin;

import javax.microedition.lcdui.Graphics;

public class ScalableGraphicsNatives {

    static void render0(Graphics target, int x, int y, int document) {
        SvgRenderer.render(target, x, y, SvgEngine.get(document));
    }
}
