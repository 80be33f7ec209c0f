/*
 * Joins a DisplayedState and a LibraryTotals, which arrive together as a pair, with an optional
 * string to build the screen's ReadyState. invoke copies its inputs into a fresh instance and runs
 * invokeSuspend immediately. The list, query, sort, view and selection values come from the
 * DisplayedState, the count and size come from the totals, and the ad state comes from the view
 * model's current value.
 */
package app.documents.ui;

import app.state.CrossFadeData;
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class DocumentsStateMapper extends L2.i implements Function3 {
    public F2.h_2 pair;
    public String str;
    public final DocumentsViewModel viewModel;

    public DocumentsStateMapper(DocumentsViewModel viewModel, J2.d continuation) {
        super(3, continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object pairArg, Object strArg, Object continuationArg) {
        F2.h_2 pair = (F2.h_2) pairArg;
        String str = (String) strArg;
        DocumentsStateMapper mapper = new DocumentsStateMapper(this.viewModel, (J2.d) continuationArg);
        mapper.pair = pair;
        mapper.str = str;
        return mapper.invokeSuspend(F2.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        K2.a_2 coroutine_suspended = K2.a_2.COROUTINE_SUSPENDED;
        A3.l.S(result);
        F2.h_2 pair = this.pair;
        String str = this.str;
        // The pair's first element must be a DisplayedState and its second a LibraryTotals, or
        // these casts throw ClassCastException.
        DisplayedState displayed = (DisplayedState) pair.a;
        LibraryTotals totals = (LibraryTotals) pair.b;
        List list = displayed.documents;
        // The count is taken from the totals and does not depend on the length of the displayed
        // list.
        int count = totals.count;
        CrossFadeData crossFadeData = (CrossFadeData) this.viewModel.adState.getValue();
        // The flag is true for any non-null string, and the same string is passed to ReadyState
        // alongside it.
        boolean hasStr = str != null;
        G2.D_2 empty = G2.D_2.a;
        return new ReadyState(list, count, totals.sizeBytes, displayed.searchQuery, displayed.sortIndex, displayed.isGridView, empty, crossFadeData, displayed.isSelectionMode, displayed.selectedIds, hasStr, str);
    }
}
