/*
 * Re-invokes one of ten parameterless composables, picked by kind, with the flags saved from the
 * original call. The targets are six splash pieces, the bottom-navigation scaffold, the empty
 * documents state, and the settings header and divider. Only the composer from invoke is used; its
 * changed argument is ignored.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.NoResult;
import app.documents.ui.DocumentsScreens;
import app.navigation.BottomNavKt;
import app.ui.compose2.SettingsComponents;

import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2 {
    /**
     * 0 to 5 map to SweepBackground, Title, Subtitle, VersionLabel, SplashLogo and PulseDot; 6
     * maps to NavHostScaffold, 7 to EmptyDocumentsState and 8 to SettingsHeader. Any other value
     * runs SettingsDivider.
     */
    public final int kind;
    /**
     * Changed flags of the first call. Every branch ORs in 1 before passing them on, so the target
     * recomposes instead of skipping.
     */
    public final int changed;

    public ComposableDispatcher(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        switch (this.kind) {
            case 0:
                SplashScreenKt.SweepBackground(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 1:
                SplashScreenKt.Title(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 2:
                SplashScreenKt.Subtitle(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 3:
                SplashScreenKt.VersionLabel(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 4:
                SplashScreenKt.SplashLogo(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 5:
                SplashScreenKt.PulseDot(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 6:
                BottomNavKt.NavHostScaffold(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 7:
                DocumentsScreens.EmptyDocumentsState(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            case 8:
                SettingsComponents.SettingsHeader(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
            default:
                SettingsComponents.SettingsDivider(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return NoResult.INSTANCE;
        }
    }
}
