package org.a.e;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeVisitor;

public class a_2 {

    // Collects every element under the root that the evaluator accepts.
    public static b_2 a(Evaluator evaluator, Element root) {
        b_2 elements = new b_2();
        // Only the enter callback collects. The walk enters the root first, so the root itself is
        // returned when the evaluator accepts it.
        d_2.a(new a_3(root, elements, evaluator), root);
        return elements;
    }

    private static class a_3 implements NodeVisitor {
        private final Element a;
        private final b_2 b;
        private final Evaluator c;

        a_3(Element root, b_2 elements, Evaluator evaluator) {
            this.a = root;
            this.b = elements;
            this.c = evaluator;
        }

        @Override
        public void head(Node node, int depth) {
            // Non-element nodes are still walked but never collected.
            if (node instanceof Element) {
                Element el = (Element) node;
                if (c.matches(a, el))
                    b.add(el);
            }
        }

        @Override
        public void tail(Node node, int depth) {
        }
    }
}
