package org.a.e;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public class d_2 {

    // Depth-first walk: the visitor's a() runs on entering a node, b() on leaving it.
    public static void a(NodeVisitor visitor, Node root) {
        Node node = root;
        int depth = 0;

        while (node != null) {
            visitor.head(node, depth);
            // Nodes with children descend to their first child. A leaf starts closing nodes.
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
                depth++;
            } else {
                while (true) {
                    // Climb while there is no next sibling (nextSibling()) and the root is not yet reached,
                    // closing each node on the way up.
                    if (!(node.nextSibling() == null && depth > 0)) break;
                    visitor.tail(node, depth);
                    node = node.parentNode();
                    depth--;
                }
                visitor.tail(node, depth);
                // Stopping at the root keeps the walk from moving on to the root's own siblings.
                if (node == root)
                    break;
                node = node.nextSibling();
            }
        }
    }

}
