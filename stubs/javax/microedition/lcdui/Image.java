// Stand-in for the phone's MIDP Image: ARGB pixels in memory; PNG data is decoded with pngj.
package javax.microedition.lcdui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import ar.com.hjg.pngj.IImageLine;
import ar.com.hjg.pngj.ImageLineHelper;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngjException;

public class Image {

    private final int width;
    private final int height;
    private final int[] pixels;

    private Image(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** A mutable image, white as on the phone. */
    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xffffffff);
        return new Image(width, height, pixels);
    }

    public static Image createImage(byte[] data, int offset, int length) {
        try {
            // A length running past the end of data is clamped by ByteArrayInputStream rather than
            // refused, unlike MIDP, which throws ArrayIndexOutOfBoundsException for an invalid
            // range.
            return createImage(new ByteArrayInputStream(data, offset, length));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public static Image createImage(InputStream stream) throws IOException {
        if (stream == null) {
            throw new NullPointerException();
        }
        try {
            PngReader reader = new PngReader(stream, false);
            int w = reader.imgInfo.cols;
            int h = reader.imgInfo.rows;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                IImageLine line = reader.readRow(y);
                if (reader.imgInfo.indexed) {
                    int[] rgba = ImageLineHelper.palette2rgba((ImageLineInt) line,
                            reader.getMetadata().getPLTE(), reader.getMetadata().getTRNS(), null);
                    for (int x = 0; x < w; x++) {
                        int a = reader.getMetadata().getTRNS() == null ? 0xff : rgba[x * 4 + 3];
                        pixels[y * w + x] = a << 24 | rgba[x * 4] << 16 | rgba[x * 4 + 1] << 8 | rgba[x * 4 + 2];
                    }
                } else {
                    for (int x = 0; x < w; x++) {
                        pixels[y * w + x] = reader.imgInfo.alpha ? ImageLineHelper.getPixelARGB8(line, x)
                                : 0xff000000 | ImageLineHelper.getPixelRGB8(line, x);
                    }
                }
            }
            reader.end();
            return new Image(w, h, pixels);
        } catch (PngjException e) {
            throw new IOException("not a decodable PNG image: " + e.getMessage());
        }
    }

    public Graphics getGraphics() {
        // Images decoded from data also get a Graphics in this stub, while MIDP throws
        // IllegalStateException for immutable images.
        return new Graphics(pixels, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h) {
        // There is no check that scanlength is at least w in absolute value, which MIDP refuses
        // with IllegalArgumentException.
        if (x < 0 || y < 0 || x + w > width || y + h > height) {
            throw new IllegalArgumentException();
        }
        for (int row = 0; row < h; row++) {
            System.arraycopy(pixels, (y + row) * width + x, rgbData, offset + row * scanlength, w);
        }
    }
}
