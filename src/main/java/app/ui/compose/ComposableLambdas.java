/*
 * Wraps the stateless text-formatting and share icon lambdas once, at class load, as
 * ComposableLambda instances with fixed keys and tracking off, so all callers share them.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda textFieldsIcon = ComposableLambdaKt.composableLambdaInstance(598490739, false, TextFieldsIconLambda.INSTANCE);
    public static final ComposableLambda shareIcon = ComposableLambdaKt.composableLambdaInstance(-2019792228, false, ShareIconLambda.INSTANCE);
}
