/*
 * Holds the documents screen's composable lambdas as static singletons. The class initializer
 * wraps each Function2 renderer (icons, labels and empty-state content) in a ComposableLambda
 * once, so screens read these fields instead of allocating new lambdas on each composition. Each
 * wrapper gets its own fixed integer key, which Compose uses to identify that lambda's group
 * across recompositions.
 */
package app.documents.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DocumentsComposables {
    public static final ComposableLambda closeIconLambda;
    public static final ComposableLambda closeIconTintedLambda;
    public static final ComposableLambda documentScannerIconLambda;
    public static final ComposableLambda emptyIconLambda;
    public static final ComposableLambda emptyStateLambda;
    public static final ComposableLambda scanActionLambda;
    public static final ComposableLambda searchIconLambda;
    public static final ComposableLambda selectAllIconLambda;
    public static final ComposableLambda subtitleLambda;
    public static final ComposableLambda tintedIconLambda;
    public static final ComposableLambda titleLambda;

    static {
        ComposableLambda title;
        ComposableLambda subtitle;
        ComposableLambda emptyState;
        ComposableLambda closeIcon;
        ComposableLambda scanAction;
        ComposableLambda documentScannerIcon;
        ComposableLambda closeIconTinted;
        ComposableLambda tintedIcon;
        ComposableLambda searchIcon;
        ComposableLambda emptyIcon;
        ComposableLambda selectAllIcon;
        // composableLambdaInstance takes a key, a tracked flag (false for every entry here) and
        // the block. All eleven keys are distinct, and changing a key makes Compose treat that
        // lambda as a new group.
        title = ComposableLambdaKt.composableLambdaInstance(-174790626, false, ButtonLabel.title);
        titleLambda = title;
        subtitle = ComposableLambdaKt.composableLambdaInstance(-248375204, false, ButtonLabel.subtitle);
        subtitleLambda = subtitle;
        emptyState = ComposableLambdaKt.composableLambdaInstance(456995959, false, EmptyStateContent.emptyState);
        emptyStateLambda = emptyState;
        // Reading CloseIcon.instance runs CloseIcon's static initializer first, so the block
        // passed here is already set.
        closeIcon = ComposableLambdaKt.composableLambdaInstance(-1899127491, false, CloseIcon.instance);
        closeIconLambda = closeIcon;
        scanAction = ComposableLambdaKt.composableLambdaInstance(-1645117556, false, ScanActionIcon.instance);
        scanActionLambda = scanAction;
        documentScannerIcon = ComposableLambdaKt.composableLambdaInstance(-675514931, false, DocumentScannerIcon.instance);
        documentScannerIconLambda = documentScannerIcon;
        closeIconTinted = ComposableLambdaKt.composableLambdaInstance(938878578, false, CloseIconTinted.instance);
        closeIconTintedLambda = closeIconTinted;
        tintedIcon = ComposableLambdaKt.composableLambdaInstance(-1296809522, false, EmptyStateContent.tintedIcon);
        tintedIconLambda = tintedIcon;
        searchIcon = ComposableLambdaKt.composableLambdaInstance(2043744911, false, SearchIcon.instance);
        searchIconLambda = searchIcon;
        // emptyIconLambda wraps ListNativeItem.INSTANCE and selectAllIconLambda wraps
        // CreateFolderButtonContent.INSTANCE. Check the wrapped instance, not the field name, when
        // picking a lambda.
        emptyIcon = ComposableLambdaKt.composableLambdaInstance(322257696, false, ListNativeItem.INSTANCE);
        emptyIconLambda = emptyIcon;
        selectAllIcon = ComposableLambdaKt.composableLambdaInstance(-491089210, false, CreateFolderButtonContent.INSTANCE);
        selectAllIconLambda = selectAllIcon;
    }
}
