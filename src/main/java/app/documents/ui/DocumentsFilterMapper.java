package app.documents.ui;

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function6;

/**
 * Sorts the document list by the chosen sort index and bundles it with the view flags into a
 * DisplayedState.
 */
public final class DocumentsFilterMapper extends L2.i implements Function6 {
    public List documents;
    public int sortIndex;
    public boolean isGridView;
    public boolean isSelectionMode;
    public Set selectedIds;
    public final DocumentsViewModel viewModel;

    public DocumentsFilterMapper(DocumentsViewModel viewModel, J2.d continuation) {
        super(6, continuation);
        this.viewModel = viewModel;
    }

    /**
     * Each call builds a fresh mapper holding its own copy of the five inputs.
     */
    @Override // kotlin.jvm.functions.Function6
    public final Object invoke(Object documentsArg, Object sortArg, Object gridArg, Object selectionArg, Object selectedArg, Object continuationArg) {
        List list = (List) documentsArg;
        int sortIndex = ((Number) sortArg).intValue();
        boolean isGridView = (Boolean) gridArg;
        boolean isSelectionMode = (Boolean) selectionArg;
        Set set = (Set) selectedArg;
        DocumentsFilterMapper mapper = new DocumentsFilterMapper(this.viewModel, (J2.d) continuationArg);
        mapper.documents = list;
        mapper.sortIndex = sortIndex;
        mapper.isGridView = isGridView;
        mapper.isSelectionMode = isSelectionMode;
        mapper.selectedIds = set;
        return mapper.invokeSuspend(F2.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        K2.a_2 coroutine_suspended = K2.a_2.COROUTINE_SUSPENDED;
        A3.l.S(result);
        List list = this.documents;
        int sortIndex = this.sortIndex;
        boolean isGridView = this.isGridView;
        boolean isSelectionMode = this.isSelectionMode;
        Set set = this.selectedIds;
        List sorted;
        // Sort index and comparator mode differ: index 0 uses mode 1 (newest first), index 1 uses
        // mode 0 (title), and index 2 uses mode 2 (largest).
        if (sortIndex != 0) {
            if (sortIndex == 1) {
                sorted = G2.v_2.M0((Iterable) list, new SortComparator(0));
            } else if (sortIndex == 2) {
                sorted = G2.v_2.M0((Iterable) list, new SortComparator(2));
            } else {
                // Any other index leaves the list in the order it arrived.
                sorted = list;
            }
        } else {
            sorted = G2.v_2.M0((Iterable) list, new SortComparator(1));
        }
        // The search query is read from the view model at this moment, not taken from the inputs.
        return new DisplayedState(sorted, (String) this.viewModel.searchQuery.getValue(), sortIndex, isGridView, isSelectionMode, set);
    }
}
