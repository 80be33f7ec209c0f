/*
 * Builds a cache key string from a File: its path, optionally followed by a colon and the
 * last-modified time.
 */
package keys;

import java.io.File;

import coil.request.Options;

public final class FileKeyFunction implements KeyFunction {
    public final boolean includeModified;

    public FileKeyFunction(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String key(Object input, Options adInfo) {
        java.io.File file = (java.io.File) input;
        String path = file.getPath();
        // Appending the timestamp gives an edited file a new key.
        if (includeModified) {
            return path + ":" + file.lastModified();
        }
        return path;
    }
}
