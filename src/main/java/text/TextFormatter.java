package text;

/**
 * String-building helpers shared by the messages that call them.
 */
public abstract class TextFormatter {
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
