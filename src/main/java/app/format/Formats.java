package app.format;

/**
 * String building for messages.
 */
public final class Formats {
    private Formats() {
    }

    /** The prefix followed by the number, as in "Unknown orientation=3". */
    public static String concatInt(int value, String prefix) {
        return prefix + value;
    }
}
