// Stand-in for ExoPlayer 2.x's AudioAttributes (obfuscated a.b_2) and its Builder (a.b_2.a_2).
package com.google.android.exoplayer2.a;

public final class b_2 {
    private final int contentType;

    private b_2(int contentType) {
        this.contentType = contentType;
    }

    public static final class a_2 {
        private int contentType;

        /** setContentType */
        public a_2 a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(contentType);
        }
    }
}
