/*
 * Turns the document list plus the screen's view settings into a DisplayedState. invoke receives
 * five inputs and a continuation, copies them into a fresh instance and runs invokeSuspend at
 * once. invokeSuspend sorts the list by the chosen index and attaches the view model's current
 * search query. Nothing in the body suspends, so each call returns the DisplayedState directly.
 */
package app.documents.ui;

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel;

import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

/**
 * The five public fields are per-call inputs, written only by invoke on a new instance. The
 * instance created with just the view model serves as a factory, and its own input fields stay at
 * their defaults.
 */
public final class DocumentsFilterMapper extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public List documents;
    public int sortIndex;
    public boolean isGridView;
    public boolean isSelectionMode;
    public Set selectedIds;
    public final DocumentsViewModel viewModel;

    public DocumentsFilterMapper(DocumentsViewModel viewModel, Continuation continuation) {
        super(6, continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function6
    public final Object invoke(Object documentsArg, Object sortArg, Object gridArg, Object selectionArg, Object selectedArg, Object continuationArg) {
        List list = (List) documentsArg;
        int sortIndex = ((Number) sortArg).intValue();
        boolean isGridView = (Boolean) gridArg;
        boolean isSelectionMode = (Boolean) selectionArg;
        Set set = (Set) selectedArg;
        // A new instance per call keeps repeated or overlapping invocations from overwriting each
        // other's inputs.
        DocumentsFilterMapper mapper = new DocumentsFilterMapper(this.viewModel, (Continuation) continuationArg);
        mapper.documents = list;
        mapper.sortIndex = sortIndex;
        mapper.isGridView = isGridView;
        mapper.isSelectionMode = isSelectionMode;
        mapper.selectedIds = set;
        return mapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List list = this.documents;
        int sortIndex = this.sortIndex;
        boolean isGridView = this.isGridView;
        boolean isSelectionMode = this.isSelectionMode;
        Set set = this.selectedIds;
        List sorted;
        // As the sort labels say: index 0 newest first (mode 1), index 1 oldest first (mode 1
        // reversed), index 2 name A to Z (mode 0).
        if (sortIndex != 0) {
            // Example: documents updated at 5, 9 and 7 come out as 9, 7, 5 for index 0 and as 5,
            // 7, 9 for index 1. Because sortedWith is stable, reversing also flips the input order
            // of equal timestamps.
            if (sortIndex == 1) {
                sorted = CollectionsKt.reversed(CollectionsKt.sortedWith((Iterable) list, new SortComparator(1)));
            } else if (sortIndex == 2) {
                sorted = CollectionsKt.sortedWith((Iterable) list, new SortComparator(0));
            } else {
                // Any other index, such as 3 or -1, keeps the list exactly as it arrived.
                sorted = list;
            }
        } else {
            sorted = CollectionsKt.sortedWith((Iterable) list, new SortComparator(1));
        }
        // The search query is read from the view model when this runs rather than passed in, so
        // DisplayedState holds whatever value was current then. The sort index, view and selection
        // values pass through unchanged.
        return new DisplayedState(sorted, (String) this.viewModel.getSearchQuery().getValue(), sortIndex, isGridView, isSelectionMode, set);
    }
}
