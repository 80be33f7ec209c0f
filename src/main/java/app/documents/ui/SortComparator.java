package app.documents.ui;

import app.model.Document;

import java.util.Comparator;

/**
 * Orders Document values by the field that mode selects.
 */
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
                return B2.a_2.l(((Document) first).title, ((Document) second).title);
            case 1:
                // Arguments are swapped relative to case 0, which makes this case and the default
                // sort descending.
                return B2.a_2.l(((Document) second).modifiedAt, ((Document) first).modifiedAt);
            default:
                return B2.a_2.l(((Document) second).sizeBytes, ((Document) first).sizeBytes);
        }
    }
}
