package org.a.e;

import org.a.c.l;

public class d_2 {

    // Depth-first walk: the visitor's a() runs on entering a node, b() on leaving it.
    public static void a(e visitor, l root) {
        l node = root;
        int depth = 0;

        while (node != null) {
            visitor.a(node, depth);
            // Nodes with children descend to their first child. A leaf starts closing nodes.
            if (node.c() > 0) {
                node = node.a(0);
                depth++;
            } else {
                while (true) {
                    // Climb while there is no next sibling (z()) and the root is not yet reached,
                    // closing each node on the way up.
                    if (!(node.z() == null && depth > 0)) break;
                    visitor.b(node, depth);
                    node = node.u();
                    depth--;
                }
                visitor.b(node, depth);
                // Stopping at the root keeps the walk from moving on to the root's own siblings.
                if (node == root)
                    break;
                node = node.z();
            }
        }
    }

}
