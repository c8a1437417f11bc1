package app.util;

/**
 * Builds the text of error messages.
 */
public final class Messages {

    private Messages() {
    }

    /** The text followed by the class in its toString form, such as "Unable to access class a.B". */
    public static String concatClassName(Class<?> type, String text) {
        return text + type;
    }
}
