/*
 * Closeable wrapper whose close is passed to the wrapped Snapshot; repeat closes do nothing after
 * the first.
 */
package app.cache;

import java.io.Closeable;

public final class SnapshotHandle implements Closeable {
    public final Snapshot snapshot;

    public SnapshotHandle(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final void close() {
        this.snapshot.close();
    }
}
