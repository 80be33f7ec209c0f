/*
 * Composable that fixes center alignment, the default filter quality and other set arguments, and
 * takes the image loader from a composition local or a shared fallback. It builds an n.r_2 state
 * from model and that loader and passes it to n.e_2.a with reworked change flags. Its two
 * replaceable groups and its trace sections open and close as nested pairs.
 */
package app.image;

import tracking.Analytics;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class AsyncImageKt {
    public static final void AsyncImage(Object model, Modifier modifier, ContentScale contentScale, Composer composer, int changed) {
        composer.startReplaceableGroup(1451072229);
        n.f_2 transform = n.f_2.f;
        Alignment alignment = Alignment.Companion.getCenter();
        int filterQuality = DrawScope.Companion.getDefaultFilterQuality_f_v9h1I();
        n.v_2 equalityDelegate = ImageHolders.instance;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1451072229, changed, 0, "coil.compose.AsyncImage (SingletonAsyncImage.kt:161)");
        }
        ProvidableCompositionLocal localImageLoader = n.y_2.a;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-617597678, 6, -1, "coil.compose.ImageLoaderProvidableCompositionLocal.<get-current> (LocalImageLoader.kt:49)");
        }
        m.g imageLoader = (m.g) composer.consume(localImageLoader);
        if (imageLoader == null) {
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // Falls back to the shared loader, created once under the lock.
            m.n_2 sharedLoader = m.a_2.b;
            if (sharedLoader == null) {
                synchronized (m.a_2.a) {
                    sharedLoader = m.a_2.b;
                    // The second read inside the lock stops two callers that both saw null from
                    // each building a loader with Analytics.createImageLoader.
                    if (sharedLoader == null) {
                        context.getApplicationContext();
                        sharedLoader = Analytics.createImageLoader(context);
                        m.a_2.b = sharedLoader;
                    }
                }
            }
            imageLoader = sharedLoader;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // shifted moves changed up three bits, and each mask keeps one three-bit group, so a flag
        // at 0x380 in changed lands at 0x1c00; bits 0x70 stay in place and 0x208 is always set.
        int shifted = changed << 3;
        int flags = changed & 0x70 | 0x208 | shifted & 0x1c00 | shifted & 0xe000 | shifted & 0x70000 | shifted & 0x380000
                | shifted & 0x1c00000 | shifted & 0xe000000 | shifted & 0x70000000;
        // Bits 28 to 30 of changed are lost by the shift, so they are saved here as bits 1 to 3
        // and put back at 0x70000000 in the final call.
        int highFlags = changed >> 27 & 0xe;
        composer.startReplaceableGroup(2032051394);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2032051394, flags, highFlags, "coil.compose.AsyncImage (AsyncImage.kt:157)");
        }
        n.r_2 state = new n.r_2(model, equalityDelegate, imageLoader);
        // Shifting flags back down restores the bits of changed under the masks 0x380 to
        // 0xe000000, so those groups reach n.e_2.a as they came in.
        int stateFlags = flags >> 3;
        n.e_2.a(state, modifier, transform, null, alignment, contentScale, 1.0f, null, filterQuality, true, composer,
                flags & 0x70 | stateFlags & 0x380 | stateFlags & 0x1c00 | stateFlags & 0xe000 | stateFlags & 0x70000
                | stateFlags & 0x380000 | stateFlags & 0x1c00000 | stateFlags & 0xe000000 | highFlags << 27 & 0x70000000, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
    }
}
