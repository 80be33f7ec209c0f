/*
 * Declares a static composition local for the app colors; its default factory is a StartupTask
 * built with 9, used when no provider supplies a value.
 */
package app.theme;

import app.di.StartupTask;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class CompositionLocals {
    public static final ProvidableCompositionLocal LocalAppColors = CompositionLocalKt.staticCompositionLocalOf(new StartupTask(9));
}
