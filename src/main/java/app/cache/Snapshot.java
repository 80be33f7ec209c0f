/*
 * Read handle on a cache Entry. Closing it lowers the entry's snapshot count under the cache lock,
 * and the entry is removed from the cache once the count reaches zero on an entry marked writable.
 */
package app.cache;

import java.io.Closeable;

public final class Snapshot implements Closeable {
    public boolean closed;
    public final Entry entry;
    public final DiskLruCache cache;

    public Snapshot(DiskLruCache diskLruCache, Entry entry) {
        this.cache = diskLruCache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // The closed flag makes repeat calls no-ops, so the count drops only once per snapshot.
        if (!this.closed) {
            this.closed = true;
            DiskLruCache diskLruCache = this.cache;
            synchronized (diskLruCache) {
                Entry entry = this.entry;
                int i = entry.snapshotCount - 1;
                entry.snapshotCount = i;
                if (i == 0 && entry.writable) {
                    diskLruCache.removeEntry(entry);
                }
            }
        }
    }
}
