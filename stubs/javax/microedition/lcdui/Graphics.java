// Stand-in for the phone's MIDP Graphics: draws into an int ARGB buffer (an Image's pixels).
package javax.microedition.lcdui;

public class Graphics {

    private final int[] pixels;
    private final int width;
    private final int height;
    private int color;
    private int clipX, clipY, clipWidth, clipHeight;

    Graphics(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        setClip(0, 0, width, height);
    }

    public void setClip(int x, int y, int w, int h) {
        clipX = Math.max(x, 0);
        clipY = Math.max(y, 0);
        clipWidth = Math.max(0, Math.min(x + w, width) - clipX);
        clipHeight = Math.max(0, Math.min(y + h, height) - clipY);
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    /** The high byte is ignored: MIDP colours are 0xRRGGBB and painted opaque. */
    public void setColor(int rgb) {
        color = 0xff000000 | rgb;
    }

    public int getColor() {
        return color & 0xffffff;
    }

    public void fillRect(int x, int y, int w, int h) {
        int x0 = Math.max(x, clipX), x1 = Math.min(x + w, clipX + clipWidth);
        int y0 = Math.max(y, clipY), y1 = Math.min(y + h, clipY + clipHeight);
        for (int row = y0; row < y1; row++) {
            for (int col = x0; col < x1; col++) {
                pixels[row * width + col] = color;
            }
        }
    }

    /** Copies w x h ARGB pixels; with processAlpha, fully transparent ones are skipped and the others blended. */
    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h,
            boolean processAlpha) {
        // No argument check is made up front, so a null rgbData fails only once a pixel inside the
        // clip is read, and an empty or fully clipped call passes silently in this stub, whereas
        // MIDP's drawRGB throws NullPointerException whenever rgbData is null.
        for (int row = 0; row < h; row++) {
            int py = y + row;
            if (py < clipY || py >= clipY + clipHeight) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int px = x + col;
                if (px < clipX || px >= clipX + clipWidth) {
                    continue;
                }
                int src = rgbData[offset + row * scanlength + col];
                int alpha = src >>> 24;
                if (!processAlpha || alpha == 0xff) {
                    pixels[py * width + px] = 0xff000000 | src;
                } else if (alpha != 0) {
                    pixels[py * width + px] = blend(pixels[py * width + px], src, alpha);
                }
            }
        }
    }

    private static int blend(int dst, int src, int alpha) {
        int result = 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int s = (src >> shift) & 0xff, d = (dst >> shift) & 0xff;
            result |= ((s * alpha + d * (255 - alpha)) / 255) << shift;
        }
        return result;
    }
}
