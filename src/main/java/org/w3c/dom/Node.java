/*
 * Base tree node with namespace, name, parent and child insertion and removal.
 */
package org.w3c.dom;

/**
 * JSR-226: a node of the document tree.
 */
public interface Node {

    /**
     * Each mutator throws DOMException when the change is not allowed.
     */
    public String getNamespaceURI();

    public String getLocalName();

    public Node getParentNode();

    public Node appendChild(Node newChild) throws DOMException;

    public Node removeChild(Node oldChild) throws DOMException;

    public Node insertBefore(Node newChild, Node refChild) throws DOMException;
}
