package welrania.player.music.serialize;

/**
 * The repeat setting as stored in the preferences: REPEAT_NONE 0, REPEAT_ALL 1, REPEAT_ONE 2.
 */
public enum RepeatMode {
    REPEAT_NONE(0),
    REPEAT_ALL(1),
    REPEAT_ONE(2);

    private final int value;

    RepeatMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
