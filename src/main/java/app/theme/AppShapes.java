/*
 * Material 3 shape scale for the theme. The corners are 8, 10, 16, 22 and 28 dp, filling the
 * extraSmall through extraLarge slots in order. pillShape uses 50 percent corners, so it rounds
 * fully on the shorter side.
 */
package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {
    public static final RoundedCornerShape pillShape;
    public static final Shapes shapes;

    static {
        // Each size must stay in this order because Shapes takes its slots positionally from
        // smallest to largest.
        shapes = new Shapes(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(10)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(22)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(28)));
        pillShape = RoundedCornerShapeKt.RoundedCornerShape(50);
        Dp.constructor_impl(16);
        Dp.constructor_impl(22);
        Dp.constructor_impl(28);
    }
}
