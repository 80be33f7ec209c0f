/*
 * Immutable value holding a document count and a total size in bytes. Equality, hashing and the
 * text form are all built from both fields.
 */
package app.documents.ui;

public final class LibraryTotals {
    public final long sizeBytes;
    public final int count;

    /**
     * The constructor takes count first and then size, the reverse of the field declaration order.
     */
    public LibraryTotals(int count, long sizeBytes) {
        this.count = count;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibraryTotals)) {
            return false;
        }
        LibraryTotals libraryTotals = (LibraryTotals) obj;
        if (this.count == libraryTotals.count && this.sizeBytes == libraryTotals.sizeBytes) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: count 2 and sizeBytes 10 hash to 2 * 31 + 10 = 72.
        return Long.hashCode(this.sizeBytes) + (Integer.hashCode(this.count) * 31);
    }

    @Override
    public final String toString() {
        return "LibraryTotals(count=" + this.count + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
