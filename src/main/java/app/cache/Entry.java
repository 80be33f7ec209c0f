/*
 * Book-keeping for one cache key with two value slots, each with a length, a clean file and a
 * temporary dirty file. snapshot() hands out a Snapshot only when the entry is readable, has no
 * editor and is not marked writable, and it also bumps snapshotCount. Snapshot.close lowers that
 * count again.
 */
package app.cache;

import java.io.IOException;
import java.util.ArrayList;

import okio.Path;

public final class Entry {
    public boolean readable;
    public Editor currentEditor;
    public int snapshotCount;
    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean writable;
    public final DiskLruCache cache;

    public Entry(DiskLruCache cache, String str) {
        this.cache = cache;
        this.key = str;
        this.lengths = new long[2];
        this.cleanFiles = new ArrayList(2);
        this.dirtyFiles = new ArrayList(2);
        // Builds the shared "key." prefix once and appends each index to it.
        StringBuilder sb = new StringBuilder(str);
        sb.append('.');
        int length = sb.length();
        for (int i = 0; i < 2; i++) {
            sb.append(i);
            this.cleanFiles.add(this.cache.directory.resolve(sb.toString()));
            sb.append(".tmp");
            this.dirtyFiles.add(this.cache.directory.resolve(sb.toString()));
            // Truncating back to the prefix lets the next index reuse it; key "abc" yields abc.0,
            // abc.0.tmp, abc.1 and abc.1.tmp.
            sb.setLength(length);
        }
    }

    public final Snapshot snapshot() {
        // Any open editor or writable flag blocks reads, so null is returned.
        if (this.readable && this.currentEditor == null && !this.writable) {
            ArrayList arrayList = this.cleanFiles;
            int size = arrayList.size();
            int i = 0;
            while (true) {
                DiskLruCache diskLruCache = this.cache;
                if (i >= size) {
                    // Counted only after every clean file was found on disk.
                    this.snapshotCount++;
                    return new Snapshot(diskLruCache, this);
                }
                if (diskLruCache.fileSystem.exists((Path) arrayList.get(i))) {
                    i++;
                } else {
                    // removeEntry can throw IOException without declaring it
                    try {
                        if (false) {
                            throw new IOException();
                        }
                        // A missing clean file makes the entry unreadable, so it is dropped from
                        // the cache; an IOException here is ignored and null is still returned.
                        diskLruCache.removeEntry(this);
                    } catch (IOException unused) {
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
