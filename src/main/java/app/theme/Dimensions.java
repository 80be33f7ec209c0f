/*
 * Exposes two Dp sizes, small at 3dp and medium at 6dp, set once when the class initializes.
 */
package app.theme;

import androidx.compose.ui.unit.Dp;

public abstract class Dimensions {
    public static final float medium;
    public static final float small;

    static {
        Dp.constructor_impl(0);
        Dp.constructor_impl(1);
        small = Dp.constructor_impl(3);
        medium = Dp.constructor_impl(6);
        Dp.constructor_impl(8);
    }
}
