/*
 * Runtime exception carrying a numeric DOM error code from the constants below.
 */
package org.w3c.dom;

/**
 * JSR-226: raised when a DOM operation cannot be performed.
 */
public class DOMException extends RuntimeException {

    public static final short INDEX_SIZE_ERR = 1;
    public static final short HIERARCHY_REQUEST_ERR = 3;
    public static final short WRONG_DOCUMENT_ERR = 4;
    public static final short NOT_FOUND_ERR = 8;
    public static final short NOT_SUPPORTED_ERR = 9;
    public static final short INVALID_ACCESS_ERR = 15;
    public static final short TYPE_MISMATCH_ERR = 17;

    /**
     * Public and set only by the constructor; SVGElementTest compares it with these constants,
     * e.g. NOT_SUPPORTED_ERR.
     */
    public short code;

    public DOMException(short code, String message) {
        super(message);
        this.code = code;
    }
}
