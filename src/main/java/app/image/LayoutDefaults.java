package app.image;

import androidx.compose.ui.unit.Constraints;

public abstract class LayoutDefaults {
    /**
     * Zero-by-zero fixed constraints, kept in the packed long form that Compose uses for
     * Constraints.
     */
    public static final long ZeroConstraints = Constraints.Companion.fixed_JhjzzOo(0, 0);
    public static final x.e_2 EmptyState;

    static {
        // Touches x.h_2.c before the default state is created.
        x.h_2 initial = x.h_2.c;
        x.h_2 initialAgain = x.h_2.c;
        EmptyState = new x.e_2();
    }
}
