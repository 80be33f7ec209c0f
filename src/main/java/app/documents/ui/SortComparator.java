/*
 * Orders Document objects for the documents list using one of three fixed rules, chosen by the
 * mode given to the constructor.
 */
package app.documents.ui;

import app.model.Document;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    // 0: by title ascending, 1: newest first, otherwise: largest first
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                return ComparisonsKt.compareValues(((Document) first).getName(), ((Document) second).getName());
            case 1:
                // Passing second before first reverses the natural order, so later updatedAt
                // values come first: times 5 and 9 order as 9, then 5.
                return ComparisonsKt.compareValues(((Document) second).getUpdatedAt(), ((Document) first).getUpdatedAt());
            default:
                // The same argument swap on total size puts larger documents first: sizes 3 and 8
                // order as 8, then 3.
                return ComparisonsKt.compareValues(((Document) second).getTotalSize(), ((Document) first).getTotalSize());
        }
    }
}
