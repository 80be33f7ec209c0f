package app.text;

/**
 * String-building helpers shared by the toString methods that call them.
 */
public abstract class TextFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String suffixed(String text, String suffix) {
        return text + suffix;
    }

    /** Appends text, then tail, to sb and returns the whole buffer. */
    public static String prefixed(StringBuilder sb, String text, String tail) {
        sb.append(text);
        sb.append(tail);
        return sb.toString();
    }
}
