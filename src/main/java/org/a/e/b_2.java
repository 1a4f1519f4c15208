package org.a.e;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

public class b_2 extends ArrayList<Element> {

    public b_2() {
    }

    public b_2(int initialCapacity) {
        super(initialCapacity);
    }

    public b_2 a() {
        // Pre-sized to size(), so adding the copies never regrows the backing array.
        b_2 clone = new b_2(size());
        for (Element el : this)
            clone.add(el.clone());
        return clone;
    }

    /**
     * Joins each element's outerHtml() with newlines and no trailing separator. An empty list gives an
     * empty string.
     */
    public String b() {
        StringBuilder sb = new StringBuilder();
        for (Element el : this) {
            if (sb.length() != 0) sb.append("\n");
            sb.append(el.outerHtml());
        }

        return sb.toString();
    }

    public Element c() {
        // Returns null instead of throwing when the list is empty.
        return isEmpty() ? null : get(0);
    }

    @Override
    public Object clone() {
        return a();
    }

    @Override
    public String toString() {
        return b();
    }
}
