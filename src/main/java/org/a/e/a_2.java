package org.a.e;

import org.a.c.h;
import org.a.c.l;

public class a_2 {

    // Collects every element under the root that the evaluator accepts.
    public static b_2 a(c_2 evaluator, h root) {
        b_2 elements = new b_2();
        // Only the enter callback collects. The walk enters the root first, so the root itself is
        // returned when the evaluator accepts it.
        d_2.a(new a_3(root, elements, evaluator), root);
        return elements;
    }

    private static class a_3 implements e {
        private final h a;
        private final b_2 b;
        private final c_2 c;

        a_3(h root, b_2 elements, c_2 evaluator) {
            this.a = root;
            this.b = elements;
            this.c = evaluator;
        }

        @Override
        public void a(l node, int depth) {
            // Non-element nodes are still walked but never collected.
            if (node instanceof h) {
                h el = (h) node;
                if (c.a(a, el))
                    b.add(el);
            }
        }

        @Override
        public void b(l node, int depth) {
        }
    }
}
