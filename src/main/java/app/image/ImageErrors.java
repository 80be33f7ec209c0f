/*
 * Throws IllegalArgumentException naming the unsupported type str and pointing to
 * androidx.compose.foundation.Image instead.
 */
package app.image;

import text.TextFormatter;

public abstract class ImageErrors {
    public static void throwUnsupportedType(String str) {
        String hint = TextFormatter.concat3("If you wish to display this ", str, ", use androidx.compose.foundation.Image.");
        throw new IllegalArgumentException(TextFormatter.concat4("Unsupported type: ", str, ". ", hint));
    }
}
