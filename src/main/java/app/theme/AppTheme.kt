package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Kotlin form of the theme in AppColors.java, AppShapes.java, AppTypography.java, CompositionLocals.java,
// Dimensions.java and Spacing.java: their Kotlin callers need Dp, Color and TextStyle values, which Java
// cannot hand out.

/** Spacing steps in dp. Each field name states its value. */
object Spacing {
    val space2 = 2.dp
    val space4 = 4.dp
    val space8 = 8.dp
    val space12 = 12.dp
    val space16 = 16.dp
    val space20 = 20.dp
    val space24 = 24.dp
    val space64 = 64.dp
}

/** Sizes in dp: small is 3 and medium is 6. */
object Dimensions {
    val small = 3.dp
    val medium = 6.dp
}

/** Palette constants the two AppColors palettes are built from. */
object AppColors2 {
    val primary = Color(0xFFB07A2E)
    val success = Color(0xFF2E7D32)
    val onSuccess = Color(0xFFFFFFFF)
    val successContainer = Color(0xFFC8E6C9)
    val onSuccessContainer = Color(0xFF0B3D0F)
    val warning = Color(0xFFB26A00)
    val darkWarning = Color(0xFFFFB74D)
    val onWarning = Color(0xFFFFFFFF)
    val warningContainer = Color(0xFFFFE0B2)
    val onWarningContainer = Color(0xFF3E2500)
    val OverlayLine = Color(0xFF4FC3F7)
}

/** Nine color roles, with one fixed light palette and one fixed dark palette. */
data class AppColors(
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val warning: Color,
    val onWarning: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val scrim: Color,
) {
    companion object {
        @JvmField val LightColors = AppColors(AppColors2.success, AppColors2.onSuccess, AppColors2.successContainer, AppColors2.onSuccessContainer, AppColors2.warning, AppColors2.onWarning, AppColors2.warningContainer, AppColors2.onWarningContainer, Color(4279703060L))
        // The dark palette passes both container pairs in reverse order to the light one.
        @JvmField val DarkColors = AppColors(Color(4288325750L), AppColors2.onSuccess, AppColors2.onSuccessContainer, AppColors2.successContainer, AppColors2.darkWarning, AppColors2.onWarning, AppColors2.onWarningContainer, AppColors2.warningContainer, Color(4278190080L))
        @JvmField val lightColors = LightColors

        // Splash palette.
        val Accent = Color(0xFFC8873A)
        val AccentLight = Color(0xFFE3A857)
        val AccentDeep = Color(0xFFA8692A)
        val OnAccent = Color(0xFFFFFFFF)
        val BackgroundTop = Color(0xFFFBF6EE)
        val BackgroundBottom = Color(0xFFF1E7D8)
        val TextPrimary = Color(0xFF2B2118)
    }
}

object CompositionLocals {
    /** A static local: providing a new value recomposes the whole subtree below it. */
    @JvmField val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { AppColors.LightColors }
}

val LocalAppColors: ProvidableCompositionLocal<AppColors> get() = CompositionLocals.LocalAppColors

object AppShapes {
    // Material3 Shapes order: extraSmall 8 dp, small 10, medium 16, large 22, extraLarge 28.
    val shapes = Shapes(RoundedCornerShape(8.dp), RoundedCornerShape(10.dp), RoundedCornerShape(16.dp), RoundedCornerShape(22.dp), RoundedCornerShape(28.dp))
    // 50 percent rounds the corners fully into pill ends at any size.
    @JvmField val pillShape = RoundedCornerShape(50)
    val extraSmall get() = shapes.extraSmall
    val large get() = shapes.large
}

/** Display, headline and titleLarge use serif, and the rest use the default family. */
object AppTypography {
    @JvmField val serifFontFamily = FontFamily.Serif
    @JvmField val headingFontFamily = serifFontFamily

    private fun style(size: Int, weight: FontWeight, family: FontFamily, tracking: Double, line: Int) =
        TextStyle(fontSize = size.sp, fontWeight = weight, fontFamily = family, letterSpacing = tracking.sp, lineHeight = line.sp)

    @JvmField val typography = Typography(
        displayLarge = style(40, FontWeight.SemiBold, serifFontFamily, -0.5, 48),
        displayMedium = style(32, FontWeight.SemiBold, serifFontFamily, -0.25, 40),
        displaySmall = style(28, FontWeight.SemiBold, serifFontFamily, 0.0, 36),
        headlineLarge = style(24, FontWeight.SemiBold, serifFontFamily, 0.0, 32),
        headlineMedium = style(20, FontWeight.Medium, serifFontFamily, 0.0, 28),
        headlineSmall = style(18, FontWeight.Medium, serifFontFamily, 0.0, 24),
        titleLarge = style(18, FontWeight.Medium, serifFontFamily, 0.0, 24),
        titleMedium = style(16, FontWeight.Medium, FontFamily.Default, 0.15, 22),
        titleSmall = style(14, FontWeight.Medium, FontFamily.Default, 0.1, 20),
        bodyLarge = style(16, FontWeight.Normal, FontFamily.Default, 0.15, 24),
        bodyMedium = style(14, FontWeight.Normal, FontFamily.Default, 0.25, 20),
        bodySmall = style(12, FontWeight.Normal, FontFamily.Default, 0.4, 16),
        labelLarge = style(14, FontWeight.Medium, FontFamily.Default, 0.1, 20),
        labelMedium = style(12, FontWeight.Medium, FontFamily.Default, 0.5, 16),
        labelSmall = style(11, FontWeight.Medium, FontFamily.Default, 0.5, 16),
    )

    // Only the three body slots are set to monospace styles; the others keep Material's defaults.
    @JvmField val monospaceTypography = Typography(
        bodyLarge = style(14, FontWeight.Normal, FontFamily.Monospace, 0.0, 20),
        bodyMedium = style(12, FontWeight.Normal, FontFamily.Monospace, 0.0, 16),
        bodySmall = style(10, FontWeight.Normal, FontFamily.Monospace, 0.0, 14),
    )

    val labelSmall get() = typography.labelSmall
}

/** The splash title's family: the headings' serif. */
val TitleFontFamily: FontFamily = AppTypography.serifFontFamily

/** Motion tokens in milliseconds. */
object AppMotion {
    const val durationNormal = 300
}

@Composable
fun AppTheme(dark: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAppColors provides if (dark) AppColors.DarkColors else AppColors.LightColors) {
        MaterialTheme(
            colorScheme = if (dark) darkColorScheme() else lightColorScheme(),
            shapes = AppShapes.shapes,
            typography = AppTypography.typography,
            content = content,
        )
    }
}
