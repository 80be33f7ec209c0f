/*
 * Defines two Material 3 Typography sets for the app. The main set fills all fifteen slots
 * positionally, from displayLarge through labelSmall. Display, headline and titleLarge use the
 * serif family with semibold or medium weight; the rest use the default family.
 * monospaceTypography supplies only the three body slots, in monospace, and passes null for the
 * others. Both are built once when the class initializes.
 */
package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.GenericFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    public static final Typography monospaceTypography;
    public static final GenericFontFamily serifFontFamily;
    public static final Typography typography;

    static {
        FontFamily.Companion fontFamilies = FontFamily.Companion;
        GenericFontFamily serif = fontFamilies.getSerif();
        // Kept as a field so other code can reuse the same serif family.
        serifFontFamily = serif;
        FontWeight.Companion fontWeights = FontWeight.Companion;
        // Each style sets font size, weight, family, letter spacing and line height; displayLarge
        // here is 40sp semibold serif with -0.5sp letter spacing and a 48sp line height.
        TextStyle textStyle = new TextStyle(0L, TextUnitKt.getSp(40), fontWeights.getSemiBold(), null, null, serif, null, TextUnitKt.getSp(-0.5), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(48), null, null, null, 0, 0, null, 16645977, null);
        // displayMedium keeps the serif look at 32sp with a tighter 40sp line and -0.25sp letter
        // spacing.
        TextStyle textStyle2 = new TextStyle(0L, TextUnitKt.getSp(32), fontWeights.getSemiBold(), null, null, serif, null, TextUnitKt.getSp(-0.25), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(40), null, null, null, 0, 0, null, 16645977, null);
        // From displaySmall on, letter spacing is 0sp and line height runs 8sp above the size
        // until titleLarge.
        TextStyle textStyle3 = new TextStyle(0L, TextUnitKt.getSp(28), fontWeights.getSemiBold(), null, null, serif, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(36), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle4 = new TextStyle(0L, TextUnitKt.getSp(24), fontWeights.getSemiBold(), null, null, serif, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(32), null, null, null, 0, 0, null, 16645977, null);
        // headlineMedium steps down from semibold to medium weight.
        TextStyle textStyle5 = new TextStyle(0L, TextUnitKt.getSp(20), fontWeights.getMedium(), null, null, serif, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(28), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle6 = new TextStyle(0L, TextUnitKt.getSp(18), fontWeights.getMedium(), null, null, serif, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        // titleLarge repeats headlineSmall's values (18sp medium serif, 24sp line), so the two
        // render alike.
        TextStyle textStyle7 = new TextStyle(0L, TextUnitKt.getSp(18), fontWeights.getMedium(), null, null, serif, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        // titleMedium is the first style in the default family, with 0.15sp letter spacing.
        TextStyle textStyle8 = new TextStyle(0L, TextUnitKt.getSp(16), fontWeights.getMedium(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.15), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(22), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle9 = new TextStyle(0L, TextUnitKt.getSp(14), fontWeights.getMedium(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.1), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        // Body styles use normal weight, with letter spacing growing as size shrinks: 0.15, 0.25
        // and 0.4sp for 16, 14 and 12sp.
        TextStyle textStyle10 = new TextStyle(0L, TextUnitKt.getSp(16), fontWeights.getNormal(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.15), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle11 = new TextStyle(0L, TextUnitKt.getSp(14), fontWeights.getNormal(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.25), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle12 = new TextStyle(0L, TextUnitKt.getSp(12), fontWeights.getNormal(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.4), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        // Label styles go back to medium weight for 14sp and 12sp text.
        TextStyle textStyle13 = new TextStyle(0L, TextUnitKt.getSp(14), fontWeights.getMedium(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.1), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle14 = new TextStyle(0L, TextUnitKt.getSp(12), fontWeights.getMedium(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.5), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        // The fifteenth argument, labelSmall, is built inline at 11sp medium with 0.5sp letter
        // spacing and a 16sp line.
        typography = new Typography(textStyle, textStyle2, textStyle3, textStyle4, textStyle5, textStyle6, textStyle7, textStyle8, textStyle9, textStyle10, textStyle11, textStyle12, textStyle13, textStyle14, new TextStyle(0L, TextUnitKt.getSp(11), fontWeights.getMedium(), null, null, fontFamilies.getDefault(), null, TextUnitKt.getSp(0.5), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null));
        TextStyle textStyle15 = new TextStyle(0L, TextUnitKt.getSp(14), fontWeights.getNormal(), null, null, fontFamilies.getMonospace(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle16 = new TextStyle(0L, TextUnitKt.getSp(12), fontWeights.getNormal(), null, null, fontFamilies.getMonospace(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle17 = new TextStyle(0L, TextUnitKt.getSp(10), fontWeights.getNormal(), null, null, fontFamilies.getMonospace(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16645977, null);
        // Only positions 10 to 12, the body slots, get the monospace styles.
        monospaceTypography = new Typography(null, null, null, null, null, null, null, null, null, textStyle15, textStyle16, textStyle17, null, null, null, 29183, null);
    }
}
