package app.text;

/**
 * String-building helpers shared by the toString methods that call them.
 */
public abstract class StringHelpers {
    /** Appends value, then suffix, to builder and returns the whole buffer. */
    public static String appendAndClose(String suffix, int value, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
