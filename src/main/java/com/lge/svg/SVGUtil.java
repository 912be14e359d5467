/*
 * Shared helpers for the SVG classes: the SVG namespace string, a decoder that turns a range of
 * encoded text into bytes on an output stream, and the bridge that turns an error code left by
 * native code into a DOMException.
 */
package com.lge.svg;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.DOMException;

class SVGUtil
{
    static String SVG_NAMESPACE_URI = "http://www.w3.org/2000/svg";

    /**
     * Lookup table indexed by character minus '+'; decodeBase64 treats a '$' entry as a character
     * to skip.
     */
    final static String cd64 = "|$$$}rstuvwxyz{$$$$$$$>?@ABCDEFGHIJKLMNOPQRSTUVW$$$$$$XYZ[\\]^_`abcdefghijklmnopq";

    private static void decodeblock(char[] in, char[] out)
    {
        // Each output byte joins the leftover bits of one input with the top bits of the next;
        // out.write keeps only the low 8 bits of each char.
        out[0] = (char) (in[0] << 2 | in[1] >> 4);
        out[1] = (char) (in[1] << 4 | in[2] >> 2);
        out[2] = (char) (((in[2] << 6) & 0xc0) | in[3]);
    }

    static void decodeBase64(OutputStream out, String input, int instart, int inend)
    {
        int index = instart;
        char[] cc = new char[4];
        char[] oc = new char[3];

        // Reads up to four usable characters per group from instart up to inend; characters
        // outside '+' to 'z' or mapped to '$' are skipped, so spaces and line breaks do not split
        // groups.
        while (index != inend)
        {
            int i;
            char c;
            int len = 0;

            for (i = 0; i < 4 && index != inend; i++)
            {
                c = 0;
                boolean end = false;

                while (index != inend && c == 0)
                {
                    end = (index == inend);
                    c = input.charAt(index++);
                    c = ((c < '+' || c > 'z') ? 0 : cd64.charAt(c - '+'));
                    if (c != 0)
                        c = (char) ((c == '$') ? 0 : c - 61);
                }
                if (c != 0)
                {
                    len++;
                    if (c != 0)
                        cc[i] = (char) (c - 1);
                }
                else
                    cc[i] = 0;
            }
            if (len != 0)
            {
                decodeblock(cc, oc);

                // A group of len usable characters yields len - 1 bytes: four give three, three
                // give two, two give one, one gives none.
                for (i = 0; i < len - 1; i++)
                {
                    try
                    {
                        out.write(oc[i]);
                    }
                    catch (IOException e)
                    {
                        // A write failure ends decoding silently; the caller gets no error and
                        // keeps the bytes already written.
                        return;
                    }
                }
            }
        }

    }

    static void checkDOMExceptionState() throws DOMException
    {
        // Reads the error code native code left behind; a nonzero code is thrown as that
        // DOMException code, so this must run right after the native call it guards.
        int state = popDOMExceptionState();
        if (state != 0)
        {
            throw new DOMException((short) state, "SVG DOM Exception");
        }
    }

    private static native int popDOMExceptionState();
}
