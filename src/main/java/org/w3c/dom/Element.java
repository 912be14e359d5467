package org.w3c.dom;

/**
 * JSR-226: an element of the document tree.
 */
public interface Element extends Node {
}
