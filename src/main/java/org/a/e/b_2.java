package org.a.e;

import java.util.ArrayList;

import org.a.c.h;

public class b_2 extends ArrayList<h> {

    public b_2() {
    }

    public b_2(int initialCapacity) {
        super(initialCapacity);
    }

    public b_2 a() {
        // Pre-sized to size(), so adding the copies never regrows the backing array.
        b_2 clone = new b_2(size());
        for (h el : this)
            clone.add(el.h());
        return clone;
    }

    /**
     * Joins each element's C_() with newlines and no trailing separator. An empty list gives an
     * empty string.
     */
    public String b() {
        StringBuilder sb = new StringBuilder();
        for (h el : this) {
            if (sb.length() != 0) sb.append("\n");
            sb.append(el.C_());
        }

        return sb.toString();
    }

    public h c() {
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
