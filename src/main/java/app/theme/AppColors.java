/*
 * Immutable set of nine packed Compose color values for success and warning roles, their
 * containers and on-colors, plus a scrim. LightColors and DarkColors are built once in the static
 * initializer. Equality, hashing and toString cover all nine fields, so two palettes with the same
 * colors compare equal.
 */
package app.theme;

import androidx.compose.foundation.b;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.datastore.preferences.core.a_2;

import app.text.TextFormatter;

public final class AppColors {
    public static final AppColorsCompanion Companion = new AppColorsCompanion();
    public static final AppColors DarkColors;
    public static final AppColors LightColors;
    public final long scrim;
    public final long success;
    public final long successContainer;
    public final long warning;
    public final long warningContainer;
    public final long onSuccess;
    public final long onSuccessContainer;
    public final long onWarning;
    public final long onWarningContainer;

    static {
        // The light palette takes each AppColors2 role color in its own slot and uses its own
        // scrim literal.
        LightColors = new AppColors(AppColors2.success, AppColors2.onSuccess, AppColors2.successContainer, AppColors2.onSuccessContainer, AppColors2.warning, AppColors2.onWarning, AppColors2.warningContainer, AppColors2.onWarningContainer, ColorKt.Color(4279703060L));
        // The dark palette has its own success and scrim literals and uses darkWarning. It swaps
        // each container with its on-container color; for example, successContainer gets
        // AppColors2.onSuccessContainer.
        DarkColors = new AppColors(ColorKt.Color(4288325750L), AppColors2.onSuccess, AppColors2.onSuccessContainer, AppColors2.successContainer, AppColors2.darkWarning, AppColors2.onWarning, AppColors2.onWarningContainer, AppColors2.warningContainer, ColorKt.Color(4278190080L));
    }

    /**
     * Arguments go in pairs (color, then its on-color) for success, successContainer, warning and
     * warningContainer, with scrim last. This differs from the field declaration order, so callers
     * must follow this order.
     */
    public AppColors(long success, long onSuccess, long successContainer, long onSuccessContainer, long warning, long onWarning, long warningContainer, long onWarningContainer, long scrim) {
        this.success = success;
        this.onSuccess = onSuccess;
        this.successContainer = successContainer;
        this.onSuccessContainer = onSuccessContainer;
        this.warning = warning;
        this.onWarning = onWarning;
        this.warningContainer = warningContainer;
        this.onWarningContainer = onWarningContainer;
        this.scrim = scrim;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppColors)) {
            return false;
        }
        AppColors appColors = (AppColors) obj;
        // Color.equals_impl0 compares the packed long values; every field must match.
        return Color.equals_impl0(this.success, appColors.success) && Color.equals_impl0(this.onSuccess, appColors.onSuccess) && Color.equals_impl0(this.successContainer, appColors.successContainer) && Color.equals_impl0(this.onSuccessContainer, appColors.onSuccessContainer) && Color.equals_impl0(this.warning, appColors.warning) && Color.equals_impl0(this.onWarning, appColors.onWarning) && Color.equals_impl0(this.warningContainer, appColors.warningContainer) && Color.equals_impl0(this.onWarningContainer, appColors.onWarningContainer) && Color.equals_impl0(this.scrim, appColors.scrim);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order, starting from success's hash times 31, with 31
        // passed at each nested step and scrim's hash added last. Every field that equals compares
        // is included, so equal palettes hash alike.
        return Color.hashCode_impl(this.scrim) + b.c(this.onWarningContainer, b.c(this.warningContainer, b.c(this.onWarning, b.c(this.warning, b.c(this.onSuccessContainer, b.c(this.successContainer, b.c(this.onSuccess, Color.hashCode_impl(this.success) * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String successText = Color.toString_impl(this.success);
        String onSuccessText = Color.toString_impl(this.onSuccess);
        String successContainerText = Color.toString_impl(this.successContainer);
        String onSuccessContainerText = Color.toString_impl(this.onSuccessContainer);
        String warningText = Color.toString_impl(this.warning);
        String onWarningText = Color.toString_impl(this.onWarning);
        String warningContainerText = Color.toString_impl(this.warningContainer);
        String onWarningContainerText = Color.toString_impl(this.onWarningContainer);
        String scrimText = Color.toString_impl(this.scrim);
        // The text reads "AppColors(success=…, onSuccess=…, … , scrim=…)" with the labels in
        // constructor order, each followed by that field's Color string.
        StringBuilder start = TextFormatter.start("AppColors(success=", successText, ", onSuccess=", onSuccessText, ", successContainer=");
        a_2.x(start, successContainerText, ", onSuccessContainer=", onSuccessContainerText, ", warning=");
        a_2.x(start, warningText, ", onWarning=", onWarningText, ", warningContainer=");
        a_2.x(start, warningContainerText, ", onWarningContainer=", onWarningContainerText, ", scrim=");
        return TextFormatter.finish(start, scrimText, ")");
    }
}
