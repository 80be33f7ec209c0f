/*
 * Forwards every call to the wrapped okio FileSystem, except that sink first creates the target's
 * parent directories. This lets a write into a directory that does not exist yet succeed, and a
 * path with no parent skips that step.
 */
package app.cache;

import java.io.IOException;

import okio.FileSystem;
import okio.ForwardingFileSystem;
import okio.Path;
import okio.Sink;

public final class ParentCreatingFileSystem extends ForwardingFileSystem {
    @Override
    public final Sink sink(Path path, boolean z) throws IOException {
        Path parent = path.parent();
        if (parent != null) {
            createDirectories(parent);
        }
        return super.sink(path, z);
    }

    public ParentCreatingFileSystem(FileSystem system) {
        super(system);
    }
}
