// Stand-in for ExoPlayer 2.x's AudioAttributes and its Builder.
package com.google.android.exoplayer2.audio;

/**
 * Only a private contentType; ExoPlayer's class exposes public contentType, flags and usage.
 */
public final class AudioAttributes {
    private final int contentType;

    private AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    public static final class Builder {
        private int contentType;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType);
        }
    }
}
