/*
 * Root of the tree, with element creation and lookup by id.
 */
package org.w3c.dom;

/**
 * JSR-226: the whole document.
 */
public interface Document extends Node {

    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException;

    public Element getDocumentElement();

    public Element getElementById(String id);
}
