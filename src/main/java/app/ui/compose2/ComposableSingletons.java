/*
 * Holds five composable lambdas, each created once at class load from a fixed key and a content
 * object with tracking turned off, so the same instances are reused across compositions.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1319232558, false, LazyItemFactory.HEADER_ITEM);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(794996823, false, DividerItem.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(2089415670, false, LazyItemFactory.SECTION_ITEM);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(383286068, false, SpacerTextItem.INSTANCE);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1322843534, false, SpacerTextItemIII.INSTANCE);
}
