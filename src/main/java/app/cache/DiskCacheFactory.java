/*
 * Pairs a file system with a DiskLruCache that is created immediately from the given size,
 * dispatcher, file system and directory.
 */
package app.cache;

import kotlinx.coroutines.CoroutineDispatcher;

import okio.FileSystem;
import okio.Path;

public final class DiskCacheFactory implements CacheFactory {
    public final FileSystem fileSystem;
    public final DiskLruCache cache;

    public DiskCacheFactory(long j, CoroutineDispatcher coroutineDispatcher, FileSystem fileSystem, Path path) {
        this.fileSystem = fileSystem;
        this.cache = new DiskLruCache(j, coroutineDispatcher, fileSystem, path);
    }
}
