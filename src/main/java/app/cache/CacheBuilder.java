/*
 * Builds a DiskCacheFactory from the public settings. A positive maxSizeFraction sizes the cache
 * from the volume's total bytes through clampSize, with minimumSize and maximumSize as the bounds.
 * A fraction of zero or less leaves the size at 0, and a null directory throws
 * IllegalStateException.
 */
package app.cache;

import android.os.StatFs;

import app.ads.AdDataUtil;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

import okio.FileSystem;
import okio.Path;

public final class CacheBuilder {
    public Path directory;
    public FileSystem fileSystem;
    public double maxSizeFraction;
    public long minimumSize;
    public long maximumSize;
    public CoroutineDispatcher ioDispatcher;

    public final DiskCacheFactory build() {
        long maxSize = 0L;
        if (directory != null) {
            double fraction = this.maxSizeFraction;
            if (fraction > 0.0d) {
                try {
                    // Creating the directory first lets StatFs query the volume it will live on.
                    File file = directory.toFile();
                    file.mkdir();
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // Uses the total block count, not free blocks; for example, fraction 0.02 on
                    // 1,000,000 blocks of 4096 bytes gives 81,920,000 bytes before clampSize.
                    maxSize = AdDataUtil.clampSize((long) (fraction * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), minimumSize, maximumSize);
                } catch (Exception e) {
                    // Any failure creating the directory or reading volume stats falls back to
                    // minimumSize.
                    maxSize = minimumSize;
                }
            }
            return new DiskCacheFactory(maxSize, ioDispatcher, fileSystem, directory);
        }
        throw new IllegalStateException("directory == null");
    }
}
