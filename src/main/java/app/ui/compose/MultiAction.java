/*
 * Runs one of four deferred actions chosen by kind, using two captured objects whose roles change
 * per kind. The first three hand a FolderEntry onward: its id to a callback, a FolderIdFilter
 * built from its id to a callback, or the entry itself stored in a MutableState. The last reads
 * frames from a FrameReader until reading stops, then closes the FrameConnection and the reader.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.callbacks.ValueCallback;
import app.core.NoResult;
import app.data.FolderEntry;
import app.documents.ui.DocumentRenameCallback;
import export.FolderIdFilter;
import app.net.FrameConnection;
import app.net.FrameReader;
import app.util.IoUtils;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiAction implements Function0 {

    /**
     * 0, 1 and 2 pick the folder actions; every other value runs the frame loop.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the function in second and the folder in first, matching where the folder branches
     * read them.
     */
    public MultiAction(Function1 function, FolderEntry folder, int kind) {
        this.kind = kind;
        this.second = function;
        this.first = folder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                FolderEntry folder = (FolderEntry) this.first;
                ((DocumentRenameCallback) this.second).invoke(folder.id);
                return NoResult.INSTANCE;
            }
            case 1: {
                FolderIdFilter folderIdFilter = new FolderIdFilter(((FolderEntry) this.first).id);
                ((ValueCallback) this.second).invoke(folderIdFilter);
                return NoResult.INSTANCE;
            }
            case 2:
                ((MutableState) this.second).setValue((FolderEntry) this.first);
                return NoResult.INSTANCE;
            default: {
                // Reads frames until the reader is exhausted, then closes the connection with status codes
                // for normal end (1, 9), read failure (2, 2) or any other failure (3, 3).
                FrameConnection connection = (FrameConnection) this.first;
                FrameReader reader = (FrameReader) this.second;
                try {
                    // The first read is made with true and must succeed. A false result is turned
                    // into an IOException, so it closes the connection the same way as a read
                    // failure.
                    if (!reader.readFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // The loop body is empty because each readFrame call does the work and
                    // receives this action; the loop ends once readFrame returns false.
                    while (reader.readFrame(false, this)) {
                    }
                } catch (IOException e) {
                    connection.close(2, 2, e);
                    IoUtils.closeQuietly(reader);
                    return NoResult.INSTANCE;
                } catch (Throwable th) {
                    connection.close(3, 3, null);
                    IoUtils.closeQuietly(reader);
                    // Failures other than IOException are rethrown after the connection and reader
                    // are closed, so the caller still sees them.
                    throw th;
                }
                connection.close(1, 9, null);
                IoUtils.closeQuietly(reader);
                return NoResult.INSTANCE;
            }
        }
    }
}
