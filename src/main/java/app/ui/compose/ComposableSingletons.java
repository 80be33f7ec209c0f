/*
 * Holds five shared composable lambda instances. Each is created once, when the class loads, by
 * passing a singleton function object to ComposableLambdaKt.composableLambdaInstance, so callers
 * reuse one instance instead of allocating a new one per composition.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    /**
     * The integer is the lambda's key, and false marks it as not tracked; this class reads neither
     * value itself.
     */
    public static final ComposableLambda dragCornersLambda = ComposableLambdaKt.composableLambdaInstance(-1405025269, false, FolderOffIconLambda.instance);
    public static final ComposableLambda dragHintLambda = ComposableLambdaKt.composableLambdaInstance(-994198103, false, FolderIconLambda.instance);
    public static final ComposableLambda snapLambda = ComposableLambdaKt.composableLambdaInstance(2085172678, false, SnapPreview.instance);
    public static final ComposableLambda overlayLambda = ComposableLambdaKt.composableLambdaInstance(-462358590, false, ButtonTextContent.INSTANCE);
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(482680573, false, AddButtonContent.INSTANCE);
}
