/*
 * Fixed Dp spacing scale, with each field holding the size its name gives in dp: 2, 4, 8, 12, 16,
 * 20, 24 and 64. All values are set in the static initializer when the class is first used.
 */
package app.theme;

import androidx.compose.ui.unit.Dp;

public abstract class Spacing {
    public static final float space12;
    public static final float space16;
    public static final float space2;
    public static final float space20;
    public static final float space24;
    public static final float space4;
    public static final float space64;
    public static final float space8;

    static {
        space2 = Dp.constructor_impl(2);
        space4 = Dp.constructor_impl(4);
        space8 = Dp.constructor_impl(8);
        space12 = Dp.constructor_impl(12);
        space16 = Dp.constructor_impl(16);
        space20 = Dp.constructor_impl(20);
        space24 = Dp.constructor_impl(24);
        Dp.constructor_impl(32);
        Dp.constructor_impl(48);
        // The scale jumps from 24dp straight to 64dp among the stored fields.
        space64 = Dp.constructor_impl(64);
    }
}
