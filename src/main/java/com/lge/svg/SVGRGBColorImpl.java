/*
 * Packs an RGB color into one int as 0xRRGGBB and reads each channel back by shift and mask.
 */
package com.lge.svg;

import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGRGBColor;

public class SVGRGBColorImpl implements SVGRGBColor
{

    int rgb = 0;

    public SVGRGBColorImpl(int red, int green, int blue)
    {
        if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255)
        {
            throw new SVGException(SVGException.SVG_INVALID_VALUE_ERR, "");
        }
        // For example 255, 128, 0 packs to 0xFF8000, and getGreen then returns (0xFF8000 >> 8) &
        // 0xFF = 128.
        rgb |= red << 16;
        rgb |= green << 8;
        rgb |= blue;
    }

    /**
     * Takes an already packed value with no range check.
     */
    SVGRGBColorImpl(int ch)
    {
        rgb = ch;
    }

    public int getRed()
    {
        return 0xFF & (rgb >> 16);
    }

    public int getGreen()
    {
        return 0xFF & (rgb >> 8);
    }

    public int getBlue()
    {
        return 0xFF & rgb;
    }

}
