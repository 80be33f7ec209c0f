/*
 * Holds composable lambdas as static singletons. Each one wraps a plain Function2 body in a
 * ComposableLambda that is built once, when the class loads.
 */
package app.ui.export;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * Each integer is the fixed key Compose uses to identify that lambda's group, and the boolean
     * false creates the instance untracked. ExportButtonContent's variant 0 uses firstLambda as
     * its button label.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(1609220298, false, TextButtonLabel.KIND_ZERO);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-160251316, false, TextButtonLabel.KIND_ONE);
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-273706351, false, ExportLambdas.contentOne);
    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(1625043564, false, ExportLambdas.contentTwo);
    /**
     * Wraps the stateless BackArrowIcon singleton, so every use shares one body.
     */
    public static final ComposableLambda backArrowLambda = ComposableLambdaKt.composableLambdaInstance(204576136, false, BackArrowIcon.instance);
    public static final ComposableLambda fifthLambda = ComposableLambdaKt.composableLambdaInstance(284523287, false, ExportLambdas.contentThree);
}
